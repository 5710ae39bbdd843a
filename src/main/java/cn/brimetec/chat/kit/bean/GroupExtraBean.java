/*
 * Wraps one int setting whose sample value is 1; it reads 0 when unset.
 */
package cn.brimetec.chat.kit.bean;

public class GroupExtraBean {
    /**
     * memberHide : 1
     */

    private int memberHide;

    public int getMemberHide() {
        return memberHide;
    }

    public void setMemberHide(int memberHide) {
        this.memberHide = memberHide;
    }
}
