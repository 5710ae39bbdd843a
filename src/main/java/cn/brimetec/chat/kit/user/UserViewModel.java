package cn.brimetec.chat.kit.user;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Users' profiles, through the IM SDK.
 */
public class UserViewModel extends ViewModel implements AppScopeViewModel {

    /**
     * refresh asks the server for a fresh copy instead of the cached one.
     */
    public UserInfo getUserInfo(String userId, boolean refresh) {
        return ChatManager.Instance().getUserInfo(userId, refresh);
    }

    /**
     * The name the signed-in user sees: the remark, else the nickname.
     */
    public CharSequence getUserDisplayNameEx(UserInfo userInfo) {
        return TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias;
    }
}
