package cn.brimetec.chat.kit.events;

/**
 * Posted on the EventBus when a watermarked picture (type 1) or video (type 2) at path is to be
 * sent from its preview.
 */
public class WatermarkSendEvent {
    private final int type;
    private final String path;

    public WatermarkSendEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
