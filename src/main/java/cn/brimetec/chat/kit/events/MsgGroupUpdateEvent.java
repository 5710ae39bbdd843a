package cn.brimetec.chat.kit.events;

import java.util.List;

/**
 * The chats picked for a message group of the conversation list: kind (1 groups, 3 channels), the
 * ids and the message group's id.
 */
public class MsgGroupUpdateEvent {
    public final int type;
    public final List<String> ids;
    public final int msgGroupId;

    public MsgGroupUpdateEvent(int type, List<String> ids, int msgGroupId) {
        this.type = type;
        this.ids = ids;
        this.msgGroupId = msgGroupId;
    }
}
