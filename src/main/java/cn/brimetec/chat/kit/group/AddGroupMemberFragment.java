package cn.brimetec.chat.kit.group;

import android.view.View;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.CheckableUserListAdapter;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * My friends with a tick each; those in the "userList" argument start ticked. Those in
 * "unCheckableIds", and the members of "groupInfo", are left out.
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
        List<String> left = new ArrayList<>();
        if (getArguments() != null && getArguments().getStringArrayList("unCheckableIds") != null) {
            left.addAll(getArguments().getStringArrayList("unCheckableIds"));
        }
        GroupInfo groupInfo = getArguments() != null ? getArguments().getParcelable("groupInfo") : null;
        if (groupInfo != null) {
            for (GroupMember member : ChatManager.Instance().getGroupMembers(groupInfo.target, false)) {
                left.add(member.memberId);
            }
        }
        ContactViewModel contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        // the list held from before may be out of date: only the reloaded one counts
        List<UIUserInfo> before = contactViewModel.contactListLiveData().getValue();
        contactViewModel.contactListLiveData().observe(this, users -> {
            if (users == before) {
                return;
            }
            showContent();
            // rows of their own: the ticks stay on this screen
            List<UIUserInfo> list = new ArrayList<>();
            for (UIUserInfo contact : users) {
                if (left.contains(contact.getUserInfo().uid)) {
                    continue;
                }
                UIUserInfo user = new UIUserInfo(contact.getUserInfo());
                user.setCategory(contact.getCategory());
                user.setShowCategory(contact.isShowCategory());
                user.setChecked(picked != null && picked.contains(contact.getUserInfo().uid));
                list.add(user);
            }
            adapter.setUsers(list);
        });
        contactViewModel.reloadContact();
    }

    public List<UIUserInfo> getCheckedUsers() {
        return adapter.getCheckedUsers();
    }
}
