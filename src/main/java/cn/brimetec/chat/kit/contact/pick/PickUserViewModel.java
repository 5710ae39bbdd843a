package cn.brimetec.chat.kit.contact.pick;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users ticked on a pick screen, at most maxPickCount (-1: no limit); every change is posted to
 * userCheckStatusUpdateLiveData.
 */
public class PickUserViewModel extends ViewModel {
    private final List<UIUserInfo> checkedUsers = new ArrayList<>();
    private final MutableLiveData<UIUserInfo> userCheckStatusUpdateLiveData = new MutableLiveData<>();
    private int maxPickCount = -1;

    public void setMaxPickCount(int maxPickCount) {
        this.maxPickCount = maxPickCount;
    }

    public MutableLiveData<UIUserInfo> userCheckStatusUpdateLiveData() {
        return userCheckStatusUpdateLiveData;
    }

    public List<UIUserInfo> getCheckedUsers() {
        return new ArrayList<>(checkedUsers);
    }

    public ArrayList<String> getCheckedUserIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (UIUserInfo user : checkedUsers) {
            ids.add(user.getUserInfo().uid);
        }
        return ids;
    }

    /**
     * Ticks or unticks the user; false when the limit leaves no room for another tick.
     */
    public boolean checkUser(UIUserInfo user, boolean checked) {
        if (checked && !user.isChecked() && maxPickCount >= 0 && checkedUsers.size() >= maxPickCount) {
            return false;
        }
        user.setChecked(checked);
        uncheck(user.getUserInfo().uid);
        if (checked) {
            checkedUsers.add(user);
        }
        userCheckStatusUpdateLiveData.setValue(user);
        return true;
    }

    /**
     * Ticks the user the screen starts with (or shows again in a new list), with no change to
     * tell.
     */
    public void initCheckedUser(UIUserInfo user) {
        user.setChecked(true);
        uncheck(user.getUserInfo().uid);
        checkedUsers.add(user);
    }

    private void uncheck(String uid) {
        checkedUsers.removeIf(checked -> checked.getUserInfo().uid.equals(uid));
    }
}
