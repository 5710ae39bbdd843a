/*
 * Holds three boolean flags from a real-name check, each read and written through its own accessor
 * and each false when unset.
 */
package cn.brimetec.chat.kit.bean;

public class RealNameCheckRespone {


    /**
     * needRealName :false
     * realNameStatus : true
     */

    private boolean needRealName;
    private boolean realNameStatus;


    /**
     * The exchange accessors appear before their field's declaration, which Java allows because
     * field order inside a class does not matter.
     */
    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public boolean isExchange() {
        return exchange;
    }


    private boolean exchange;

    public boolean isNeedRealName() {
        return needRealName;
    }

    public void setNeedRealName(boolean needRealName) {
        this.needRealName = needRealName;
    }

    public boolean isRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
