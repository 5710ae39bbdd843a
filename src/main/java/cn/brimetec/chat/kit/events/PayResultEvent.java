package cn.brimetec.chat.kit.events;

/**
 * The WeChat pay answer, posted on EventBus: 0 paid, -1 error, -2 cancelled.
 */
public class PayResultEvent {
    private final int type;

    public PayResultEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
