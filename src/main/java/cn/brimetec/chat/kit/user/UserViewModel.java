package cn.brimetec.chat.kit.user;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

/**
 * The signed-in user and other users' profiles, through the IM SDK.
 */
public class UserViewModel extends ViewModel implements AppScopeViewModel {

    public String getUserId() {
        return ChatManager.Instance().getUserId();
    }

    /**
     * refresh asks the server for a fresh copy instead of the cached one.
     */
    public UserInfo getUserInfo(String userId, boolean refresh) {
        return ChatManager.Instance().getUserInfo(userId, refresh);
    }

    public MutableLiveData<OperateResult<Boolean>> modifyMyInfo(List<ModifyMyInfoEntry> values) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().modifyMyInfo(values, OperateResult.callback(result));
        return result;
    }

    /**
     * Uploads the image, then makes its address the own portrait.
     */
    public MutableLiveData<OperateResult<Boolean>> updateUserPortrait(String localImagePath) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().uploadMediaFile(localImagePath, MessageContentMediaType.IMAGE.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String remoteUrl) {
                ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Portrait, remoteUrl);
                modifyMyInfo(Collections.singletonList(entry)).observeForever(result::setValue);
            }

            @Override
            public void onProgress(long uploaded, long total) {
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(errorCode));
            }
        });
        return result;
    }

    /**
     * The name to show for the user: the remark, else the nickname.
     */
    public String getUserDisplayNameEx(UserInfo userInfo) {
        return !TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.friendAlias : userInfo.displayName;
    }

    /**
     * Sets (or, empty, clears) the remark name for a friend.
     */
    public MutableLiveData<OperateResult<Boolean>> setFriendAlias(String userId, String alias) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().setFriendAlias(userId, alias, OperateResult.callback(result));
        return result;
    }
}
