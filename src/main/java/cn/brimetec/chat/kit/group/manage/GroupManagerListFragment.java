/*
 * Lists the owner and managers that GroupViewModel supplies, and lets the user add or remove
 * managers. The list reloads on every resume and whenever the view model reports a member change.
 * The footer opens the picker with the owner and current managers locked. A confirmed dialog
 * removes one manager through setGroupManager, and a toast shows the outcome.
 */
package cn.brimetec.chat.kit.group.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.model.GroupInfo;

/**
 * A group's owner and managers. The footer adds managers (AddGroupManagerActivity) while there
 * are fewer than groupInfo.historyMessage (the host puts the limit there); tapping a manager
 * takes the role back.
 */
public class GroupManagerListFragment extends BaseUserListFragment {
    private GroupInfo groupInfo;
    private GroupViewModel groupViewModel;

    public static GroupManagerListFragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        GroupManagerListFragment fragment = new GroupManagerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupInfo = getArguments().getParcelable("groupInfo");
        groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        // Reloads on any member change, so a change made elsewhere shows without leaving the
        // screen.
        groupViewModel.groupMembersUpdateLiveData().observe(this, members -> load());
    }

    @Override
    public void initFooterViewHolders() {
        addFooterViewHolder(ActionFooterViewHolder.class, R.layout.group_action_footer, new ActionFooterViewHolder.Action("添加管理员"));
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * Observes the LiveData that getGroupManagerUIUserInfosLiveData returns; each emission
     * replaces the whole adapter content and leaves the loading state.
     */
    private void load() {
        groupViewModel.getGroupManagerUIUserInfosLiveData(groupInfo.target, true).observe(this, managers -> {
            showContent();
            userListAdapter.setUsers(managers);
            userListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onFooterClick(int index) {
        ArrayList<String> managerIds = new ArrayList<>(groupViewModel.getGroupManagerIds(groupInfo.target));
        // The owner is not counted: with a limit of 5 and 5 managers the toast shows and nothing
        // opens, while with 4 managers the picker opens.
        if (managerIds.size() >= groupInfo.historyMessage) {
            ToastUtils.showShort("管理员最多" + groupInfo.historyMessage + "个");
            return;
        }
        // The owner is added only after the check, so the owner is locked in the picker without
        // using up a manager slot.
        managerIds.add(groupInfo.owner);
        Intent intent = new Intent(getActivity(), AddGroupManagerActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("unCheckableMemberIds", managerIds);
        startActivity(intent);
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        // Only rows in the manager category react; taps on any other row are ignored.
        if (!"管理员".equals(userInfo.getCategory())) {
            return;
        }
        new BaseDialog.Builder(getActivity())
            .setTitle("取消管理员")
            .setContent("确定取消【" + userInfo.getUserInfo().displayName + "】的管理员身份吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(() -> groupViewModel.setGroupManager(groupInfo.target, false,
                    Collections.singletonList(userInfo.getUserInfo().uid), null, Collections.singletonList(0))
                .observe(this, result -> ToastUtils.showShort(result.isSuccess() ? "取消管理员成功" : "取消管理员失败" + result.getErrorCode())))
            .create()
            .show();
    }
}
