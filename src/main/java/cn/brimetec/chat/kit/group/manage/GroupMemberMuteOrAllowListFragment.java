/*
 * Shows one of two member lists for a group, chosen by the groupMuted flag fixed at creation:
 * members of type Allowed when it is true, and of type Muted otherwise. listed() holds that
 * choice, and load filters the group's members by it on every resume and member change. The footer
 * opens the picker with every non-Normal member locked. After confirmation, a tapped row is passed
 * to allowGroupMember or muteGroupMember with false, and a toast reports the result.
 */
package cn.brimetec.chat.kit.group.manage;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * While the whole group is muted ("groupMuted"), the members still allowed to speak; else the
 * muted members. The footer adds some (AddGroupManagerActivity, "type" "allow" or "mute"); tapping
 * one takes it back.
 */
public class GroupMemberMuteOrAllowListFragment extends BaseUserListFragment {
    private GroupInfo groupInfo;
    /**
     * Set once from the arguments. It decides the list, the footer text, the picker type and the
     * undo call, so all four always agree.
     */
    private boolean groupMuted;
    private GroupViewModel groupViewModel;

    public static GroupMemberMuteOrAllowListFragment newInstance(GroupInfo groupInfo, boolean groupMuted) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        args.putBoolean("groupMuted", groupMuted);
        GroupMemberMuteOrAllowListFragment fragment = new GroupMemberMuteOrAllowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupInfo = getArguments().getParcelable("groupInfo");
        groupMuted = getArguments().getBoolean("groupMuted");
        groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        // Any member change reloads the list, so a change to member types made elsewhere appears
        // here.
        groupViewModel.groupMembersUpdateLiveData().observe(this, members -> load());
    }

    @Override
    public void initFooterViewHolders() {
        addFooterViewHolder(ActionFooterViewHolder.class, R.layout.group_action_footer,
            new ActionFooterViewHolder.Action(groupMuted ? "添加允许发言成员" : "添加禁言成员"));
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private GroupMember.GroupMemberType listed() {
        return groupMuted ? GroupMember.GroupMemberType.Allowed : GroupMember.GroupMemberType.Muted;
    }

    private void load() {
        List<UIUserInfo> users = new ArrayList<>();
        for (GroupMember member : groupViewModel.getGroupMembers(groupInfo.target, false)) {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(member.memberId, false);
            // Both conditions must hold: a member of the listed type for whom getUserInfo returns
            // null is left out of this load.
            if (member.type == listed() && userInfo != null) {
                users.add(new UIUserInfo(userInfo));
            }
        }
        showContent();
        // The list is replaced as a whole; an empty result still leaves the content state shown.
        userListAdapter.setUsers(users);
        userListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterClick(int index) {
        ArrayList<String> unCheckable = new ArrayList<>();
        for (GroupMember member : groupViewModel.getGroupMembers(groupInfo.target, false)) {
            // Every member whose type is anything but Normal is locked, so the picker offers only
            // Normal members; for example, a muted member cannot be picked while adding allowed
            // ones.
            if (member.type != GroupMember.GroupMemberType.Normal) {
                unCheckable.add(member.memberId);
            }
        }
        Intent intent = new Intent(getActivity(), AddGroupManagerActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        // The picker type is "allow" while the group is muted and "mute" otherwise, matching the
        // list shown.
        intent.putExtra("type", groupMuted ? "allow" : "mute");
        intent.putExtra("unCheckableMemberIds", unCheckable);
        startActivity(intent);
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        String action = groupMuted ? "取消允许发言" : "解除禁言";
        List<String> ids = Collections.singletonList(userInfo.getUserInfo().uid);
        new BaseDialog.Builder(getActivity())
            .setTitle(action)
            .setContent("确定对【" + userInfo.getUserInfo().displayName + "】" + action + "吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(() -> (groupMuted ? groupViewModel.allowGroupMember(groupInfo.target, false, ids)
                : groupViewModel.muteGroupMember(groupInfo.target, false, ids))
                .observe(this, result -> ToastUtils.showShort(action + (result.isSuccess() ? "成功" : "失败" + result.getErrorCode()))))
            .create()
            .show();
    }
}
