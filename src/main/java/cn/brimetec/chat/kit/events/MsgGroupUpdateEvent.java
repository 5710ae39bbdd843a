package cn.brimetec.chat.kit.events;

import java.util.List;

/**
 * The targets picked for a message group (GroupListActivity, ChannelListActivity): type 1 groups,
 * 3 channels; the conversation list stores them in the group msgGroupId.
 */
public class MsgGroupUpdateEvent {
    private final int type;
    private final List<String> ids;
    private final int msgGroupId;

    public MsgGroupUpdateEvent(int type, List<String> ids, int msgGroupId) {
        this.type = type;
        this.ids = ids;
        this.msgGroupId = msgGroupId;
    }

    public int getType() {
        return type;
    }

    public List<String> getIds() {
        return ids;
    }

    public int getMsgGroupId() {
        return msgGroupId;
    }
}
