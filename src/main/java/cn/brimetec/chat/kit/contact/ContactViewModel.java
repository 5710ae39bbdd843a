package cn.brimetec.chat.kit.contact;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.OnFriendUpdateListener;
import cn.wildfirechat.remote.SearchUserCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's friends (contactListLiveData, sorted by the pinyin of the shown name, with
 * index letters), reloaded whenever the IM SDK reports a friend change; and the friend actions:
 * search, request, delete, blacklist, star.
 */
public class ContactViewModel extends ViewModel implements AppScopeViewModel, OnFriendUpdateListener {
    private final MutableLiveData<List<UIUserInfo>> contactListLiveData = new MutableLiveData<>();

    public ContactViewModel() {
        ChatManager.Instance().addFriendUpdateListener(this);
        reloadContact();
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeFriendUpdateListener(this);
    }

    @Override
    public void onFriendListUpdate(List<String> friendIds) {
        reloadContact();
    }

    public LiveData<List<UIUserInfo>> contactListLiveData() {
        return contactListLiveData;
    }

    private void reloadContact() {
        ChatManager.Instance().getWorkHandler().post(() -> {
            List<UIUserInfo> users = new ArrayList<>();
            for (String uid : ChatManager.Instance().getMyFriendList(true)) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(uid, false);
                if (userInfo != null) {
                    UIUserInfo user = new UIUserInfo(userInfo);
                    String name = TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias;
                    String pinyin = PinyinUtils.getPinyin(name == null ? "" : name).toUpperCase();
                    char letter = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                    user.setCategory(letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#");
                    // "#" sorts after Z
                    user.setSortName(user.getCategory().equals("#") ? "{" + pinyin : pinyin);
                    users.add(user);
                }
            }
            Collections.sort(users, (a, b) -> a.getSortName().compareTo(b.getSortName()));
            String lastCategory = null;
            for (UIUserInfo user : users) {
                user.setShowCategory(!user.getCategory().equals(lastCategory));
                lastCategory = user.getCategory();
            }
            contactListLiveData.postValue(users);
        });
    }

    /**
     * The users whose mobile or account name is the keyword; an empty list when none or on failure.
     */
    public LiveData<List<UserInfo>> searchUser(String keyword, ChatManager.SearchUserType type, int page) {
        MutableLiveData<List<UserInfo>> result = new MutableLiveData<>();
        ChatManager.Instance().searchUser(keyword, type, page, new SearchUserCallback() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                result.setValue(userInfos);
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new ArrayList<>());
            }
        });
        return result;
    }

    public boolean isBlacklisted(String userId) {
        return ChatManager.Instance().isBlackListed(userId);
    }

    public boolean isFav(String userId) {
        return ChatManager.Instance().isFavUser(userId);
    }

    public LiveData<OperateResult<Boolean>> setFav(String userId, boolean fav) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().setFavUser(userId, fav, callback(result));
        return result;
    }

    public LiveData<OperateResult<Boolean>> setBlacklist(String userId, boolean block) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().setBlackList(userId, block, callback(result));
        return result;
    }

    public LiveData<OperateResult<Boolean>> deleteFriend(String userId) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().deleteFriend(userId, callback(result));
        return result;
    }

    /**
     * Sends a friend request with the reason; 0 when sent, else the error code.
     */
    public LiveData<Integer> invite(String userId, String reason) {
        MutableLiveData<Integer> result = new MutableLiveData<>();
        ChatManager.Instance().sendFriendRequest(userId, reason, null, new GeneralCallback() {
            @Override
            public void onSuccess() {
                result.setValue(0);
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(errorCode);
            }
        });
        return result;
    }

    private static GeneralCallback callback(MutableLiveData<OperateResult<Boolean>> result) {
        return new GeneralCallback() {
            @Override
            public void onSuccess() {
                result.setValue(new OperateResult<>(0));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(errorCode));
            }
        };
    }
}
