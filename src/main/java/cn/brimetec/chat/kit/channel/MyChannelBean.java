/*
 * Holds one entry of the managed-or-created channel list returned by the server: a channel id plus
 * a user-permission integer, with plain getters and setters.
 */
package cn.brimetec.chat.kit.channel;

public class MyChannelBean {
    private String channelId;
    private int userPermission;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserPermission(int userPermission) {
        this.userPermission = userPermission;
    }

    public int getUserPermission() {
        return userPermission;
    }

    public String getChannelId() {
        return channelId;
    }
}
