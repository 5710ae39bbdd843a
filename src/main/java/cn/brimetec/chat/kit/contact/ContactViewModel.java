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
 * The signed-in user's friends as the contact lists show them: sorted by the pinyin of the shown
 * name (remark, else nickname) and grouped by its first letter, "#" for the rest at the end;
 * reloaded whenever the IM SDK reports a friend change. And the friend actions: search, request,
 * delete, blacklist, star.
 */
public class ContactViewModel extends ViewModel implements AppScopeViewModel, OnFriendUpdateListener {
    private final MutableLiveData<List<UIUserInfo>> contactListLiveData = new MutableLiveData<>();
    /**
     * The user whose friends the list holds.
     */
    private volatile String userId;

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
        if (!TextUtils.equals(userId, ChatManager.Instance().getUserId())) {
            // another account signed in: the old account's friends go at once
            contactListLiveData.setValue(new ArrayList<>());
        }
        reloadContact();
    }

    public LiveData<List<UIUserInfo>> contactListLiveData() {
        return contactListLiveData;
    }

    /**
     * Fetches the friends from the server in the background; contactListLiveData gets the list.
     */
    public void reloadContact() {
        ChatManager chatManager = ChatManager.Instance();
        userId = chatManager.getUserId();
        chatManager.getWorkHandler().post(() -> {
            List<String> friendIds = chatManager.getMyFriendList(true);
            if (friendIds == null) {
                return;
            }
            List<UIUserInfo> contacts = sortedContacts(chatManager.getUserInfos(friendIds, null));
            // set on the main thread (a postValue still pending when the main queue is dropped
            // would hold back every later one of this app-wide list)
            chatManager.getMainHandler().post(() -> contactListLiveData.setValue(contacts));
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
        ChatManager.Instance().setFavUser(userId, fav, OperateResult.callback(result));
        return result;
    }

    public LiveData<OperateResult<Boolean>> setBlacklist(String userId, boolean block) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().setBlackList(userId, block, OperateResult.callback(result));
        return result;
    }

    public LiveData<OperateResult<Boolean>> deleteFriend(String userId) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().deleteFriend(userId, OperateResult.callback(result));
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

    private static List<UIUserInfo> sortedContacts(List<UserInfo> userInfos) {
        List<UIUserInfo> contacts = new ArrayList<>();
        for (UserInfo userInfo : userInfos) {
            UIUserInfo contact = new UIUserInfo(userInfo);
            String name = TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias;
            String pinyin = TextUtils.isEmpty(name) ? "" : PinyinUtils.getPinyin(name).toUpperCase();
            if (!pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
                contact.setCategory(pinyin.substring(0, 1));
            } else {
                // "{" sorts after "Z", so these come last
                contact.setCategory("#");
                pinyin = "{" + pinyin;
            }
            contact.setSortName(pinyin);
            contacts.add(contact);
        }
        Collections.sort(contacts, (a, b) -> a.getSortName().compareTo(b.getSortName()));
        String lastCategory = null;
        for (UIUserInfo contact : contacts) {
            contact.setShowCategory(!contact.getCategory().equals(lastCategory));
            lastCategory = contact.getCategory();
        }
        return contacts;
    }
}
