/*
 * Carries map configuration: an integer map type whose codes are listed below, several string
 * values, and a channel-chat switch. All are set and read through plain accessors with no checks.
 */
package cn.brimetec.chat.kit.bean;

public class MapKeyBean {
    private String ak;

    private String sk;
    /**
     * mapType:
     * 0->系统默认（腾讯地图）
     * 1->高德地图
     * 2->百度地图
     * 3->腾讯地图
     * 4->高德3D
     * 5->谷歌地图
     */
    private int mapType;
    private String gk;
    private String androidGk;
    /**
     * Kept as a String rather than a boolean, so callers must compare the text and cannot test it
     * directly.
     */
    private String isOpenChannelChat;

    public String getIsOpenChannelChat() {
        return isOpenChannelChat;
    }

    public void setIsOpenChannelChat(String isOpenChannelChat) {
        this.isOpenChannelChat = isOpenChannelChat;
    }

    public String getAndroidGk() {
        return androidGk;
    }

    public void setAndroidGk(String androidGk) {
        this.androidGk = androidGk;
    }

    public String getGk() {
        return gk;
    }

    public void setGk(String gk) {
        this.gk = gk;
    }


    /**
     * A primitive int, so an absent value reads as 0, the first code in the list above.
     */
    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }


    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }
}
