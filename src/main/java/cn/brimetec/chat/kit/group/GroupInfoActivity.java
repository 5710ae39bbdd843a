/*
 * Shows one group's details and sends the user on to actions on it. initVariables resolves groupId
 * from the "groupId" extra or from the target of the "groupInfo" extra. onResume reloads the info
 * and members through GroupViewModel each time the screen comes back, and sets me to the current
 * user's member entry. The click handlers registered once in initViews read groupInfo, me and
 * groupId as onResume last left them. Visibility and button texts follow from whether me is set
 * and from its member type, so a non-member loses the member entries and the quit button.
 */
package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.album.PhotoAlbumActivity;
import cn.brimetec.chat.kit.channel.InviteChannelActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.group.manage.GroupManageActivity;
import cn.brimetec.chat.kit.group.manage.GroupManagerListActivity;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * A group's info (extra "groupId", or "groupInfo"): its members and name; for members the entries
 * to all members, inviting, management (owner and managers), the group's notes and chatting, and
 * quitting (the owner dismisses). Someone not in the group (e.g. from a scanned code, "type" 3) applies to join.
 */
public class GroupInfoActivity extends BaseActivity {
    /**
     * Taken from WfcUIKit's app scope rather than from this activity's own ViewModelProvider.
     */
    private GroupViewModel groupViewModel;
    private String groupId;
    private GroupInfo groupInfo;
    /**
     * The current user's entry in the member list, or null when the user is not a member. It is
     * reset on each onResume and read by the action button, quit and managerLevel.
     */
    private GroupMember me;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.group_info_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
        groupId = getIntent().getStringExtra("groupId");
        GroupInfo extra = getIntent().getParcelableExtra("groupInfo");
        // The explicit "groupId" extra wins. The parcelled group only supplies the id, because
        // onResume fetches fresh info anyway.
        if (groupId == null && extra != null) {
            groupId = extra.target;
        }
        groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
    }

    @Override
    protected void initViews() {
        // The lambdas capture no state, so each click sends whatever groupInfo and me hold at that
        // moment.
        findViewById(R.id.memberOptionItemView).setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupManagerListActivity.class);
            intent.putExtra("groupInfo", groupInfo);
            intent.putExtra("type", "member");
            intent.putExtra("manager", managerLevel());
            startActivity(intent);
        });
        findViewById(R.id.notesOptionItemView).setOnClickListener(v -> PhotoAlbumActivity.launch(this, groupId, managerLevel()));
        findViewById(R.id.addMemberOptionItemView).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddGroupMemberActivity.class);
            intent.putExtra("groupInfo", groupInfo);
            startActivity(intent);
        });
        findViewById(R.id.manageOptionItemView).setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupManageActivity.class);
            intent.putExtra("groupInfo", groupInfo);
            startActivity(intent);
        });
        findViewById(R.id.actionButton).setOnClickListener(v -> {
            // Outside the group, the button applies to join through InviteChannelActivity with
            // type 1. Inside it, the button opens the group chat. In both cases this screen
            // finishes.
            if (me == null) {
                Intent intent = new Intent(this, InviteChannelActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            } else {
                startActivity(ConversationActivity.buildConversationIntent(this, Conversation.ConversationType.Group, groupId, 0));
            }
            finish();
        });
        findViewById(R.id.quitButton).setOnClickListener(v -> quit());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With refresh true the SDK is asked for fresh info. A null result means the group can't
        // be found, and the screen closes before any view is filled.
        groupInfo = groupViewModel.getGroupInfo(groupId, true);
        if (groupInfo == null) {
            ToastUtils.showShort(getString(R.string.group_not_exist));
            finish();
            return;
        }
        List<GroupMember> members = groupViewModel.getGroupMembers(groupId, true);
        // Cleared first, so a user who left the group since the last resume is treated as an
        // outsider.
        me = null;
        List<String> names = new ArrayList<>();
        for (GroupMember member : members) {
            if (member.memberId.equals(ChatManager.Instance().getUserId())) {
                me = member;
            }
            UserInfo userInfo = ChatManager.Instance().getUserInfo(member.memberId, false);
            // Only the first 20 members with a known profile are named, but the loop still visits
            // every member to find me. The title counts all members, so 35 members give 20 names
            // and a title built with 35.
            if (userInfo != null && names.size() < 20) {
                names.add(ChatManager.Instance().getGroupMemberDisplayName(userInfo));
            }
        }
        boolean member = me != null;
        // Owners and managers count as admins. Only they see the management entry.
        boolean admin = member && (me.type == GroupMember.GroupMemberType.Owner || me.type == GroupMember.GroupMemberType.Manager);
        mTvToolbarTitle.setText(getString(R.string.group_info, members.size()));
        ((TextView) findViewById(R.id.memberNamesTextView)).setText(TextUtils.join("、", names));
        ((OptionItemView) findViewById(R.id.nameOptionItemView)).setDesc(groupInfo.name);
        findViewById(R.id.memberNamesTextView).setVisibility(member ? View.VISIBLE : View.GONE);
        findViewById(R.id.memberOptionItemView).setVisibility(member ? View.VISIBLE : View.GONE);
        findViewById(R.id.addMemberOptionItemView).setVisibility(member ? View.VISIBLE : View.GONE);
        findViewById(R.id.manageOptionItemView).setVisibility(admin ? View.VISIBLE : View.GONE);
        findViewById(R.id.notesOptionItemView).setVisibility(member ? View.VISIBLE : View.GONE);
        findViewById(R.id.quitButton).setVisibility(member ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.actionButton)).setText(member ? R.string.group_send_message : R.string.group_apply_join);
        ((Button) findViewById(R.id.quitButton)).setText(member && me.type == GroupMember.GroupMemberType.Owner
            ? R.string.group_dismiss : R.string.group_quit);
    }

    /**
     * 2 for the owner, 1 for a manager, else 0: what the member list and the notes let the user do.
     */
    private int managerLevel() {
        // Reads me without a check. The member-list and notes entries that call this are visible
        // only when me is set.
        return me.type == GroupMember.GroupMemberType.Owner ? 2 : me.type == GroupMember.GroupMemberType.Manager ? 1 : 0;
    }

    private void quit() {
        // The owner dismisses the group instead of quitting, and the dialog text and result toast
        // reuse the same action word.
        boolean owner = me.type == GroupMember.GroupMemberType.Owner;
        String action = getString(owner ? R.string.group_dismiss : R.string.group_quit);
        new BaseDialog.Builder(this)
            .setTitle(action)
            .setContent("确定" + action + "【" + groupInfo.name + "】吗？")
            .setConfirmText(getString(R.string.confirm))
            .setConfirmColor(getResources().getColor(R.color.red))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(() -> (owner ? groupViewModel.dismissGroup(groupId) : groupViewModel.quitGroup(groupId))
                .observe(this, success -> {
                    // On failure the screen stays open, so the user can retry.
                    ToastUtils.showShort(action + (success ? "成功" : "失败"));
                    if (success) {
                        finish();
                    }
                }))
            .create()
            .show();
    }

    @Override
    protected String getToolbarTitleText() {
        // A count of 0 stands until onResume sets the real member count.
        return getString(R.string.group_info, 0);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
