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
