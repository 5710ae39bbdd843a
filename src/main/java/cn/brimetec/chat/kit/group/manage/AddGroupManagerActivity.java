/*
 * Lets a group admin pick members and apply one action to them, chosen by the "type" extra.
 * initViews puts MemberPickFragment in the container, with the group id and the excluded ids as
 * arguments. The fragment lists members and records ticks in the activity-scoped
 * PickUserViewModel. confirm reads those ticks when the toolbar's right text is tapped, calls the
 * matching GroupViewModel method with its flag true, and closes on success.
 */
package cn.brimetec.chat.kit.group.manage;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.CheckableUserListAdapter;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Picks members of the group ("groupInfo"; those in "unCheckableMemberIds" are left out) and
 * makes them managers, or with "type" "mute" mutes them, with "allow" lets them speak while the
 * group is muted.
 */
public class AddGroupManagerActivity extends BaseActivity {
    private GroupInfo groupInfo;
    /**
     * "mute" and "allow" pick those actions. Any other value, null included, means making
     * managers.
     */
    private String type;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        MemberPickFragment fragment = new MemberPickFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupInfo.target);
        // May be null. The fragment then excludes no one.
        args.putStringArrayList("unCheckableMemberIds", (ArrayList<String>) getIntent().getSerializableExtra("unCheckableMemberIds"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        toolbarRightTv.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        // ViewModelProvider(this) gives the same instance the fragment reaches through
        // requireActivity, so the ticks made there are read here.
        List<String> ids = new ViewModelProvider(this).get(PickUserViewModel.class).getCheckedUserIds();
        if (ids.isEmpty()) {
            ToastUtils.showShort("请选择成员");
            return;
        }
        GroupViewModel groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        // The flag is always true: this screen only adds members to each state.
        LiveData<OperateResult<Boolean>> result = "mute".equals(type) ? groupViewModel.muteGroupMember(groupInfo.target, true, ids)
            : "allow".equals(type) ? groupViewModel.allowGroupMember(groupInfo.target, true, ids)
            : groupViewModel.setGroupManager(groupInfo.target, true, ids, null, Collections.singletonList(0));
        result.observe(this, r -> {
            if (r.isSuccess()) {
                ToastUtils.showShort("设置成功");
                finish();
            } else {
                // The SDK error code is appended to the failure toast, and the screen stays open
                // for another try.
                ToastUtils.showShort("设置失败" + r.getErrorCode());
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        // The title follows the same type choice as confirm.
        return "mute".equals(type) ? "添加禁言成员" : "allow".equals(type) ? "添加允许发言成员" : "添加管理员";
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.confirm);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    /**
     * The group's members ("groupId") with a tick each (the host's PickUserViewModel), but for
     * "unCheckableMemberIds".
     */
    public static class MemberPickFragment extends BaseUserListFragment {
        @Override
        public UserListAdapter onCreateUserListAdapter() {
            return new CheckableUserListAdapter(this);
        }

        @Override
        public void onUserClick(UIUserInfo userInfo) {
            // Flips this user's tick in the shared PickUserViewModel, then redraws the list to
            // show it.
            new ViewModelProvider(requireActivity()).get(PickUserViewModel.class).checkUser(userInfo, !userInfo.isChecked());
            userListAdapter.notifyDataSetChanged();
        }

        @Override
        protected void afterViews(View view) {
            super.afterViews(view);
            List<String> left = getArguments().getStringArrayList("unCheckableMemberIds");
            List<UIUserInfo> users = new ArrayList<>();
            // Uses cached members (refresh false), and members without a cached profile are
            // skipped.
            for (GroupMember member : ChatManager.Instance().getGroupMembers(getArguments().getString("groupId"), false)) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(member.memberId, false);
                if (userInfo != null && (left == null || !left.contains(member.memberId))) {
                    users.add(new UIUserInfo(userInfo));
                }
            }
            // The list is shown and filled right away, since the members come from the cache
            // synchronously.
            showContent();
            userListAdapter.setUsers(users);
        }
    }
}
