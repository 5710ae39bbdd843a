package cn.brimetec.chat.kit.bean;

/**
 * What the app keeps in a channel's extra (JSON): whether subscribing needs verification and the
 * version of its QR link; managerId is read, nothing here writes it.
 */
public class ChannelExtraBean {
    /**
     * openVerify : 1
     * version : 1700000000000
     */

    private int openVerify;
    private String version;
    private String managerId;

    public int getOpenVerify() {
        return openVerify;
    }

    public void setOpenVerify(int openVerify) {
        this.openVerify = openVerify;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getManagerId() {
        return managerId;
    }
}
