package cn.brimetec.chat.kit.contact;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's friends as the contact lists show them: sorted by the pinyin of the shown
 * name (remark, else nickname) and grouped by its first letter, "#" for the rest at the end.
 */
public class ContactViewModel extends ViewModel implements AppScopeViewModel {
    private final MutableLiveData<List<UIUserInfo>> contactListLiveData = new MutableLiveData<>();

    public LiveData<List<UIUserInfo>> contactListLiveData() {
        return contactListLiveData;
    }

    /**
     * Fetches the friends from the server in the background; contactListLiveData gets the list.
     */
    public void reloadContact() {
        ChatManager chatManager = ChatManager.Instance();
        chatManager.getWorkHandler().post(() -> {
            List<String> friendIds = chatManager.getMyFriendList(true);
            if (friendIds == null) {
                return;
            }
            contactListLiveData.postValue(sortedContacts(chatManager.getUserInfos(friendIds, null)));
        });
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
