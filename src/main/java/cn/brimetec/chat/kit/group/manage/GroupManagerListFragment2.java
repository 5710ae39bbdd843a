/*
 * Lists the members of one group on top of BaseUserListFragment2, using the groupInfo and
 * groupViewModel that class provides, and sends taps to other screens. newInstance packs the group
 * and a manager value into the arguments. onCreate hides the quick index bar, looks up the current
 * user's membership and subscribes to member updates, and afterViews then loads the members.
 * Tapping another user opens ChatFriendActivity. The footer opens AddGroupManagerActivity with the
 * owner and the current managers locked against selection.
 */
package cn.brimetec.chat.kit.group.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.BaseUserListFragment2;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.contact.UserListAdapter2;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerListFragment2 extends BaseUserListFragment2 {
    private GroupMember groupMember;
    private boolean groupHost;

    public static GroupManagerListFragment2 newInstance(GroupInfo groupInfo,int manager) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        args.putInt("manager", manager);
        GroupManagerListFragment2 fragment = new GroupManagerListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showQuickIndexBar(false);
        // Keeps the current user's own membership record in the field.
        groupMember = groupViewModel.getGroupMember(groupInfo.target, ChatManager.Instance().getUserId());
        observerGroupMemberUpdate();
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        loadAndShowGroupMembers(true);
    }

    @Override
    public UserListAdapter2 onCreateUserListAdapter() {
        return new UserListAdapter2(this);
    }

    @Override
    public void initFooterViewHolders() {

    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        // Tapping your own entry does nothing.
        if(ChatManager.Instance().getUserId().equals(userInfo.getUserInfo().uid)){
            return;
        }
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // This membership is looked up by UserViewModel's user id, and the tapped user travels
        // separately in the "userInfo" extra.
        GroupMember groupMember = groupViewModel.getGroupMember(groupInfo.target, userViewModel.getUserId());
        Intent intent = new Intent(getActivity(), ChatFriendActivity.class);
        intent.putExtra("userInfo", userInfo.getUserInfo());
        intent.putExtra("groupMember", groupMember);
        intent.putExtra("groupId", groupInfo.target);
        startActivity(intent);
    }

    @Override
    public void onFooterClick(int footerId) {
        Intent intent = new Intent(getActivity(), AddGroupManagerActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        // the owner and existing managers cannot be picked again
        List<String> uncheckableUsers = new ArrayList<>();
        // The owner goes first. If the owner also appears among the manager ids, the list holds
        // that id twice, which only repeats an exclusion.
        uncheckableUsers.add(groupInfo.owner);
        uncheckableUsers.addAll(groupViewModel.getGroupManagerIds(groupInfo.target));
        // The raw cast holds because the list was built as an ArrayList, and putExtra needs that
        // concrete Serializable type.
        intent.putExtra("unCheckableMemberIds", (ArrayList)uncheckableUsers
        );
        startActivity(intent);
    }
}
