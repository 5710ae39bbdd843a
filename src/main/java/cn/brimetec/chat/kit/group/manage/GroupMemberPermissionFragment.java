/*
 * Shows and edits one group setting, the private-chat flag, through GroupViewModel. The group is
 * looked up again from the view model, falling back to the passed copy. show draws the switch from
 * that object. Each user flip sends modifyGroupInfo; the object is updated on success, and the
 * switch is redrawn from it either way.
 */
package cn.brimetec.chat.kit.group.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.ModifyGroupInfoType;

/**
 * What plain members of a group may do: chat privately with each other or not (stored with the
 * group through the IM SDK).
 */
public class GroupMemberPermissionFragment extends Fragment {
    /**
     * Local copy whose privateChat is the value the switch is redrawn from; it is updated only
     * after a successful change.
     */
    private GroupInfo groupInfo;
    private GroupViewModel groupViewModel;
    private SwitchMaterial privateChatSwitch;

    public static GroupMemberPermissionFragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        GroupMemberPermissionFragment fragment = new GroupMemberPermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_permission_fragment, container, false);
        GroupInfo extra = getArguments().getParcelable("groupInfo");
        groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        GroupInfo fresh = groupViewModel.getGroupInfo(extra.target, true);
        groupInfo = fresh != null ? fresh : extra;
        privateChatSwitch = view.findViewById(R.id.privateChatSwitch);
        show(groupInfo);
        return view;
    }

    private void show(GroupInfo info) {
        // The listener is detached first so that redrawing, including a revert after failure,
        // sends no request.
        privateChatSwitch.setOnCheckedChangeListener(null);
        // Checked means privateChat is 1, so a forbid argument of true sends "1".
        privateChatSwitch.setChecked(info.privateChat == 1);
        privateChatSwitch.setOnCheckedChangeListener(this::onPrivateChatChanged);
    }

    private void onPrivateChatChanged(CompoundButton button, boolean forbid) {
        groupViewModel.modifyGroupInfo(groupInfo.target, ModifyGroupInfoType.Modify_Group_PrivateChat, forbid ? "1" : "0")
            .observe(getViewLifecycleOwner(), result -> {
                if (result.isSuccess()) {
                    groupInfo.privateChat = forbid ? 1 : 0;
                } else {
                    ToastUtils.showShort(getString(R.string.group_set_failed) + " " + result.getErrorCode());
                }
                // Redraws from the stored value: on failure this flips the switch back, so a
                // refused change from on to off returns to on.
                show(groupInfo);
            });
    }
}
