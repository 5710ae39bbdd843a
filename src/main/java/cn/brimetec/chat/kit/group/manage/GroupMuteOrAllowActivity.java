/*
 * Lets a group's whole-member mute be switched on or off, and shows the matching list of muted or
 * allowed members below the switch. afterViews reads the group from the intent and finishes at
 * once if it is missing. init then watches app-wide group updates, sets the switch from the
 * group's mute flag and wires the switch to muteAll. groupInfo is the shared state: the update
 * observer replaces it, and the list fragment is rebuilt from it whenever the mute flag changes or
 * a switch request succeeds. A failed request flips the switch back without sending another
 * request.
 */
package cn.brimetec.chat.kit.group.manage;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.model.GroupInfo;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Collections;
import java.util.List;

public class GroupMuteOrAllowActivity extends BaseActivity {
    private GroupInfo groupInfo;
    private GroupViewModel groupViewModel;
    /**
     * Cached list fragment, reused only when no rebuild is requested.
     */
    private GroupMemberMuteOrAllowListFragment fragment;
    SwitchMaterial switchButton;
    View viewStatus;
    /**
     * Set only while the code itself flips the switch back, so the listener ignores that change.
     */
    private boolean revertingSwitch;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.group_manage_mute_activity;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        afterViews();
    }

    protected void bindViews() {
        switchButton = (SwitchMaterial) findViewById(R.id.muteSwitchButton);
    }

    protected void afterViews() {
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        bindViews();
        if (groupInfo != null) {
            init();
        } else {
            finish();
        }
    }

    private void init() {
        groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        // Observed with this activity as lifecycle owner, so updates stop arriving once it is
        // destroyed.
        groupViewModel.groupInfoUpdateLiveData().observe(this, new Observer<List<GroupInfo>>() {
            @Override
            public void onChanged(List<GroupInfo> groupInfos) {
                if (groupInfos == null) {
                    return;
                }
                for (GroupInfo info : groupInfos) {
                    if (info.target.equals(groupInfo.target)) {
                        // The flag is compared before groupInfo is replaced, because comparing
                        // afterwards would always find no change.
                        boolean muteChanged = groupInfo.mute != info.mute;
                        groupInfo = info;
                        if (muteChanged) {
                            initGroupMemberMuteListFragment(true);
                        }
                        // Only the first entry for this group is used.
                        break;
                    }
                }
            }
        });
        // Set before the listener is attached, so the initial state does not send a muteAll
        // request.
        switchButton.setChecked(groupInfo.mute == 1);
        switchButton.setOnCheckedChangeListener((button, isChecked) -> {
            if (revertingSwitch) {
                return;
            }
            // Each toggle observes its own result LiveData against this activity, and the switch
            // already shows the new state before the answer arrives.
            groupViewModel.muteAll(groupInfo.target, isChecked, null, Collections.singletonList(0))
                    .observe(this, result -> {
                        if (!result.isSuccess()) {
                            // Example: turning the switch on fails, so it is set back to off. The
                            // listener fires with false, sees the flag and returns, and the flag
                            // is cleared afterwards.
                            revertingSwitch = true;
                            switchButton.setChecked(!isChecked);
                            revertingSwitch = false;
                            Toast.makeText(this, getString(R.string.mute_operation_failed, result.getErrorCode()), Toast.LENGTH_SHORT).show();
                        } else {
                            // Forces a fresh fragment built from the current groupInfo.
                            initGroupMemberMuteListFragment(true);
                        }
                    });
        });
        // First build, which keeps a fragment only if one already exists.
        initGroupMemberMuteListFragment(false);
    }

    /**
     * A mute value of 1 builds the muted list, and any other value builds the allowed list.
     * Without newGroupInfo, an existing fragment is kept. The replace is committed on every call,
     * so the container always shows the fragment held in the field.
     */
    private void initGroupMemberMuteListFragment(boolean newGroupInfo) {
        if (groupInfo.mute == 1) {
            if (fragment == null || newGroupInfo) {
                fragment = GroupMemberMuteOrAllowListFragment.newInstance(groupInfo, true);
            }
        } else {
            if (fragment == null || newGroupInfo) {
                fragment = GroupMemberMuteOrAllowListFragment.newInstance(groupInfo, false);
            }
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, fragment)
                .commit();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.group_mute);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
