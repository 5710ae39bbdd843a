package cn.brimetec.chat.kit.group;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.CheckableUserListAdapter;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My friends with a tick each, for the host's PickUserViewModel; the ids in the "list" argument
 * start ticked. Those in "unCheckableIds", and the members of "groupInfo", are left out.
 */
public class AddGroupMemberFragment extends BaseUserListFragment {
    private PickUserViewModel pickUserViewModel;

    public static AddGroupMemberFragment newInstance(GroupInfo groupInfo, ArrayList<String> checkedIds, int max, int shareType) {
        AddGroupMemberFragment fragment = new AddGroupMemberFragment();
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        args.putStringArrayList("list", checkedIds);
        args.putInt("max", max);
        args.putInt("shareType", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public UserListAdapter onCreateUserListAdapter() {
        return new CheckableUserListAdapter(this);
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        pickUserViewModel = new ViewModelProvider(requireActivity()).get(PickUserViewModel.class);
        List<String> checkedIds = requireArguments().getStringArrayList("list");
        List<String> left = new ArrayList<>();
        if (requireArguments().getStringArrayList("unCheckableIds") != null) {
            left.addAll(requireArguments().getStringArrayList("unCheckableIds"));
        }
        GroupInfo groupInfo = requireArguments().getParcelable("groupInfo");
        if (groupInfo != null) {
            for (GroupMember member : ChatManager.Instance().getGroupMembers(groupInfo.target, false)) {
                left.add(member.memberId);
            }
        }
        ContactViewModel contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        // the list held from before may be out of date: only the reloaded one counts
        List<UIUserInfo> before = contactViewModel.contactListLiveData().getValue();
        contactViewModel.reloadContact();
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
                if (checkedIds != null && checkedIds.contains(contact.getUserInfo().uid)) {
                    pickUserViewModel.checkUser(user, true);
                }
                list.add(user);
            }
            userListAdapter.setUsers(list);
        });
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        if (!pickUserViewModel.checkUser(userInfo, !userInfo.isChecked())) {
            ToastUtils.showShort("选择已经上限");
        }
        userListAdapter.notifyDataSetChanged();
    }
}
