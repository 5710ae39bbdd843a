/*
 * Builds the group management screen: three entries open other activities, each handed the group,
 * and two switches show settings fetched from the app server. The switches stay unbound until
 * getGroupSetting answers. bind then attaches a listener that pushes each flip through a Setting
 * call and, when the server refuses, rebinds the opposite value. maxAdmin is shared state: it
 * starts at 5, is replaced by the server's limit, and the managers entry passes it on.
 */
package cn.brimetec.chat.kit.group.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.group.GroupSetInfo;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * A group's management: the entries to its managers (owner only), member permissions and mute,
 * and the app server's join-verification and hidden-member switches.
 */
public class GroupManageFragment extends Fragment {
    /**
     * Read from the arguments in onCreateView. Its target is the group id sent with every request,
     * and its owner decides whether the managers entry is shown.
     */
    private GroupInfo groupInfo;
    private int maxAdmin = 5;

    public static GroupManageFragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        GroupManageFragment fragment = new GroupManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Common shape of the two HttpService setters bound below, so bind can take either one as a
     * method reference; value is 1 for on and 0 for off.
     */
    private interface Setting {
        void set(String groupId, int value, SimpleCallback<StatusResult> callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_manage_fragment, container, false);
        groupInfo = getArguments().getParcelable("groupInfo");
        View managers = view.findViewById(R.id.managerOptionItemView);
        managers.setVisibility(ChatManager.Instance().getUserId().equals(groupInfo.owner) ? View.VISIBLE : View.GONE);
        // maxAdmin is read at tap time, so a tap before the settings arrive sends 5 and a later
        // tap sends the server's limit.
        managers.setOnClickListener(v -> startActivity(intent(GroupManagerListActivity.class).putExtra("maxAdmin", maxAdmin)));
        view.findViewById(R.id.permissionOptionItemView).setOnClickListener(v -> startActivity(intent(GroupMemberPermissionActivity.class)));
        view.findViewById(R.id.muteOptionItemView).setOnClickListener(v -> startActivity(intent(GroupMuteOrAllowActivity.class)));
        SwitchMaterial verifySwitch = view.findViewById(R.id.verifySwitch);
        SwitchMaterial hiddenSwitch = view.findViewById(R.id.hiddenSwitch);
        // On failure only a toast appears and neither switch gets a listener, so flipping a switch
        // then sends nothing.
        HttpService.Instance().getGroupSetting(groupInfo.target, new SimpleCallback<GroupSetInfo>() {
            @Override
            public void onUiSuccess(GroupSetInfo setInfo) {
                maxAdmin = setInfo.getMaxGroupAdmin();
                // Each setting counts as on only when the server value is exactly 1; any other
                // value shows as off.
                bind(verifySwitch, setInfo.getAuthenticate() == 1, HttpService.Instance()::enableVerification);
                bind(hiddenSwitch, setInfo.getHiddenMembers() == 1, HttpService.Instance()::setTheGroupToEnableHiddenMembers);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
        return view;
    }

    private Intent intent(Class<?> activity) {
        return new Intent(getActivity(), activity).putExtra("groupInfo", groupInfo);
    }

    /**
     * Shows the setting on the switch; a flip stores it, and is undone when the server refuses.
     */
    private void bind(CompoundButton button, boolean checked, Setting setting) {
        // The listener is removed first so that setting the value here, including the revert
        // below, does not fire a request.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener((b, isChecked) -> setting.set(groupInfo.target, isChecked ? 1 : 0, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                // A reply that arrives but reports no success is handled like a failure, with code
                // 0.
                if (!result.isSuccess()) {
                    onUiFailure(0, result.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(getString(R.string.group_set_failed) + " " + msg);
                // Rebinding with the opposite value puts the switch back without a new request;
                // for example, flipping off to on and being refused shows off again, with a fresh
                // listener.
                bind(button, !isChecked, setting);
            }
        }));
    }
}
