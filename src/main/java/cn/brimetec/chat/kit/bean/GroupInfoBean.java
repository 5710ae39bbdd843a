package cn.brimetec.chat.kit.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group a keyword match came from (the message assistant's group picker): its id and name.
 */
public class GroupInfoBean implements MultiItemEntity {
    private final String groupId;
    private final String groupName;

    public GroupInfoBean(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
