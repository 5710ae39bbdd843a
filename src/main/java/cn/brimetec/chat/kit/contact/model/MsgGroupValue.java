package cn.brimetec.chat.kit.contact.model;

import java.util.List;

/**
 * The message group a conversation list head shows and filters by: its title, unread count, id
 * (0: all conversations) and targets; show tells whether the head's group list is open.
 */
public class MsgGroupValue {
    private String title;
    private int unreadCount;
    private boolean show;
    private int id;
    private List<String> userIds;

    public MsgGroupValue(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
