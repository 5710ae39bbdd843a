/*
 * Lists the user's friends as checkable rows for the host's activity-scoped PickUserViewModel. It
 * asks the app-scoped ContactViewModel to reload and ignores any list it held before the reload.
 * On each new list, it rebuilds its own rows: it drops excluded ids and keeps either seat ids or
 * non-seat ids, depending on shareType. Ticks already in the view model carry over, and the ids
 * passed in are ticked only on the first list. Clicks toggle a tick through the view model, which
 * can refuse once the limit is reached.
 */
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My friends with a tick each, for the host's PickUserViewModel; the ids in the "list" argument
 * start ticked, those in "unCheckableIds" and the members of "groupInfo" are left out; shareType > 0
 * lists the seats among them (ids that name a seat), else the others.
 */
public class AddGroupMemberFragment extends BaseUserListFragment {
    /**
     * Taken from the activity's ViewModelProvider, so the host activity reads the same ticks.
     */
    private PickUserViewModel pickUserViewModel;
    /**
     * Becomes true after the first list is shown. The checkedIds argument is applied only before
     * that, so a later reload does not re-tick users the person has since unticked.
     */
    private boolean listed;

    /**
     * The arguments are read back in afterViews: groupInfo, the starting checked ids and
     * shareType.
     */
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
        List<String> unCheckableIds = new ArrayList<>();
        // newInstance never puts "unCheckableIds", so this list starts empty unless the arguments
        // were set some other way.
        if (requireArguments().getStringArrayList("unCheckableIds") != null) {
            unCheckableIds.addAll(requireArguments().getStringArrayList("unCheckableIds"));
        }
        GroupInfo groupInfo = requireArguments().getParcelable("groupInfo");
        if (groupInfo != null) {
            // Every current member of the group is excluded, so only friends not yet in it can be
            // picked.
            for (GroupMember member : ChatManager.Instance().getGroupMembers(groupInfo.target, false)) {
                unCheckableIds.add(member.memberId);
            }
        }
        // For example, shareType 1 lists only uids containing "Seat" or "seat", while 0 lists only
        // uids without them.
        boolean seats = requireArguments().getInt("shareType") > 0;
        ContactViewModel contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        // the list held from before may be out of date: only the reloaded one counts
        List<UIUserInfo> before = contactViewModel.contactListLiveData().getValue();
        contactViewModel.reloadContact();
        contactViewModel.contactListLiveData().observe(this, users -> {
            // Identity check: LiveData delivers its current value as soon as observe is called,
            // and that stale list is skipped here until the reload publishes a new one.
            if (users == before) {
                return;
            }
            showContent();
            // the ticks so far, and on the first list the ones the screen starts with
            Set<String> ticked = new HashSet<>();
            // Ticks already made in the view model are collected first, so a later reload keeps
            // what the user has picked.
            for (UIUserInfo user : pickUserViewModel.getCheckedUsers()) {
                ticked.add(user.getUserInfo().uid);
            }
            if (!listed && checkedIds != null) {
                ticked.addAll(checkedIds);
            }
            listed = true;
            // rows of their own: the ticks stay on this screen
            List<UIUserInfo> list = new ArrayList<>();
            for (UIUserInfo contact : users) {
                String uid = contact.getUserInfo().uid;
                // The seat test is case-sensitive beyond those two spellings. For example, with
                // shareType 0, "deskSeat2" is dropped but "deskSEAT2" is listed.
                if ((uid.contains("Seat") || uid.contains("seat")) != seats || unCheckableIds.contains(uid)) {
                    continue;
                }
                // A copy is made, so ticking here never changes the shared contact list's
                // UIUserInfo objects. Category and header flags are copied so the grouping still
                // shows.
                UIUserInfo user = new UIUserInfo(contact.getUserInfo());
                user.setCategory(contact.getCategory());
                user.setShowCategory(contact.isShowCategory());
                if (ticked.contains(uid)) {
                    // Marks the fresh row as ticked in the view model, so its tick survives the
                    // rebuild.
                    pickUserViewModel.initCheckedUser(user);
                }
                list.add(user);
            }
            // Replaces the adapter's rows with the filtered copies on every new contact list.
            userListAdapter.setUsers(list);
        });
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        // Toggles the clicked row. A false result means the view model refused the tick, and a
        // limit toast is shown.
        if (!pickUserViewModel.checkUser(userInfo, !userInfo.isChecked())) {
            ToastUtils.showShort("选择已经上限");
        }
        // Refreshes every row, because the view model may have changed more than the clicked one.
        userListAdapter.notifyDataSetChanged();
    }
}
