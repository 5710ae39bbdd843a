package cn.brimetec.chat.kit.contact.pick;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a picker and which are ticked, at most maxPickCount (below 0: no limit); each
 * change of a tick goes to userCheckStatusUpdateLiveData.
 */
public class PickUserViewModel extends ViewModel {
    private final MutableLiveData<UIUserInfo> userCheckStatusUpdateLiveData = new MutableLiveData<>();
    private List<UIUserInfo> users = new ArrayList<>();
    private int maxPickCount = -1;

    public void setMaxPickCount(int maxPickCount) {
        this.maxPickCount = maxPickCount;
    }

    public MutableLiveData<UIUserInfo> userCheckStatusUpdateLiveData() {
        return userCheckStatusUpdateLiveData;
    }

    public void setUsers(List<UIUserInfo> users) {
        this.users = users;
    }

    public List<UIUserInfo> getCheckedUsers() {
        List<UIUserInfo> checked = new ArrayList<>();
        for (UIUserInfo user : users) {
            if (user.isChecked()) {
                checked.add(user);
            }
        }
        return checked;
    }

    /**
     * Ticks or unticks the user; false (and no change) when a tick would pass the limit.
     */
    public boolean checkUser(UIUserInfo user, boolean checked) {
        if (checked && maxPickCount >= 0 && getCheckedUsers().size() >= maxPickCount) {
            return false;
        }
        user.setChecked(checked);
        userCheckStatusUpdateLiveData.setValue(user);
        return true;
    }
}
