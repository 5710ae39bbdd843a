/*
 * Plain holder of three integer channel settings, of which only authenticate has a getter and
 * setter.
 */
package cn.brimetec.chat.kit.channel;

public class ChannelInfo {
    private int authenticate;
    private int hiddenMembers;
    private int maxChannelAdmin;

    public int getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(int authenticate) {
        this.authenticate = authenticate;
    }
}
