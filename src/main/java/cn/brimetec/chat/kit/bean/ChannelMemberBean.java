/*
 * One user row in a channel's admin or blacklist list: name, user id and avatar. Only the avatar
 * can be replaced after construction.
 */
package cn.brimetec.chat.kit.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A user in a channel's admin or blacklist list; one row type.
 */
public class ChannelMemberBean implements MultiItemEntity {
    private final String name;
    private final String userId;
    private String head;

    public ChannelMemberBean(String name, String userId, String head) {
        this.name = name;
        this.userId = userId;
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    @Override
    public int getItemType() {
        // Every instance reports type 1, so a multi-type adapter shows all of these rows with the
        // same layout.
        return 1;
    }
}
