package cn.brimetec.chat.kit.group;

import android.view.View;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.CheckableUserListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * My friends with a tick each; those in the "userList" argument start ticked.
 */
public class AddGroupMemberFragment extends BaseUserListFragment {
    private CheckableUserListAdapter adapter;

    @Override
    public UserListAdapter onCreateUserListAdapter() {
        adapter = new CheckableUserListAdapter(this);
        return adapter;
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        List<String> picked = getArguments() != null ? getArguments().getStringArrayList("userList") : null;
        WfcUIKit.getAppScopeViewModel(ContactViewModel.class).contactListLiveData().observe(this, users -> {
            showContent();
            // rows of their own: the ticks stay on this screen
            List<UIUserInfo> list = new ArrayList<>();
            for (UIUserInfo contact : users) {
                UIUserInfo user = new UIUserInfo(contact.getUserInfo());
                user.setCategory(contact.getCategory());
                user.setShowCategory(contact.isShowCategory());
                user.setChecked(picked != null && picked.contains(contact.getUserInfo().uid));
                list.add(user);
            }
            adapter.setUsers(list);
        });
    }

    public List<UIUserInfo> getCheckedUsers() {
        return adapter.getCheckedUsers();
    }
}
