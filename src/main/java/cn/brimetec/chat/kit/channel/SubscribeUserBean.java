package cn.brimetec.chat.kit.channel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A user in a channel's or group's lists (subscribers, managers, blacklist, join applications);
 * apply: 0 pending, 1 accepted, else rejected. One row type.
 */
public class SubscribeUserBean implements MultiItemEntity {
    private String userId;
    private String displayName;
    private String portrait;
    private int userPermission;
    private String channelId;
    private int apply;
    private String rejectionReasons;

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getUserPermission() {
        return userPermission;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getApply() {
        return apply;
    }

    public String getRejectionReasons() {
        return rejectionReasons;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
