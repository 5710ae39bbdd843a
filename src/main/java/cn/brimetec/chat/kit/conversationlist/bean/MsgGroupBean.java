package cn.brimetec.chat.kit.conversationlist.bean;

import java.util.List;

/**
 * A message group of the conversation list (HttpService getMsgGroupList): its id, type, title,
 * unread count and the conversations (target ids) in it.
 */
public class MsgGroupBean {
    private int id;
    private int type;
    private String title;
    private int unread;
    private List<String> targetIds;

    /**
     * A row that is no stored group (id 0), e.g. "all conversations" of the type.
     */
    public MsgGroupBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getUnread() {
        return unread;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }
}
