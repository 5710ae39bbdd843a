/*
 * Holds two counts, the current channel count and the maximum channel count, read and written
 * through plain getters and setters.
 */
package cn.brimetec.chat.kit.channel;

public class ChannelNumBean {
    private int channelCount;
    private int maxChannel;

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getMaxChannel() {
        return maxChannel;
    }

    public void setMaxChannel(int maxChannel) {
        this.maxChannel = maxChannel;
    }
}
