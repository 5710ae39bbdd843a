/*
 * Holds two int counters and a registration time as plain primitives with getters and setters, so
 * each is zero when unset.
 */
package cn.brimetec.chat.kit.bean;

public class ReputationBean {

    private int oneMonth;
    private int threeMonth;
    /**
     * A long, wide enough for a millisecond epoch value.
     */
    private long registrationTime;

    public long getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(long registrationTime) {
        this.registrationTime = registrationTime;
    }

    public int getOneMonth() {
        return oneMonth;
    }

    public void setOneMonth(int oneMonth) {
        this.oneMonth = oneMonth;
    }

    public int getThreeMonth() {
        return threeMonth;
    }

    public void setThreeMonth(int threeMonth) {
        this.threeMonth = threeMonth;
    }
}
