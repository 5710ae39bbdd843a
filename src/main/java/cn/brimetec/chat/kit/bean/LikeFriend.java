package cn.brimetec.chat.kit.bean;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A friend whose name matches the text typed in the reputation query: the account id shown, the
 * name shown, the avatar, and the friend's entry of the contact list.
 */
public class LikeFriend implements MultiItemEntity {
    private final String userId;
    private final String name;
    private final String portrait;
    private final UIUserInfo userInfo;

    public LikeFriend(String userId, String name, String portrait, UIUserInfo userInfo) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
        this.userInfo = userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public UIUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
