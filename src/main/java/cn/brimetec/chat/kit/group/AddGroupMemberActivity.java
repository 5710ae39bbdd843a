/*
 * A screen holding AddGroupMemberFragment, whose ticks it reads back through the activity-scoped
 * PickUserViewModel when the toolbar's confirm button is pressed. Given a GroupInfo, it sends the
 * ticked ids to GroupViewModel.addGroupMember and closes only on success. Without one, it may hand
 * the ticked users to AddFriendGroupActivity and then always closes.
 */
package cn.brimetec.chat.kit.group;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.AddFriendGroupActivity;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.wildfirechat.model.GroupInfo;

/**
 * Picks friends (AddGroupMemberFragment, into PickUserViewModel). The "userList" extra holds the ids
 * picked before, which start ticked; with "type" "1" the pick goes back to the friend group being
 * made (AddFriendGroupActivity.setDataBack). With "groupInfo" the friends not yet in that group are
 * listed, and the picked ones are added to it.
 */
public class AddGroupMemberActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected View getContentView() {
        // Returns null, so the screen is built from the layout id above, whose
        // containerFrameLayout holds the fragment.
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        PickUserViewModel pickUserViewModel = new ViewModelProvider(this).get(PickUserViewModel.class);
        GroupInfo groupInfo = getIntent().getParcelableExtra("groupInfo");
        // Passes -1 as max and 0 as shareType. With shareType 0 the fragment lists only ids that
        // contain neither "Seat" nor "seat".
        AddGroupMemberFragment fragment = AddGroupMemberFragment.newInstance(groupInfo, getIntent().getStringArrayListExtra("userList"), -1, 0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, fragment)
                .commit();
        // The view model comes from this activity's ViewModelProvider, so it is the same instance
        // the fragment gets through requireActivity().
        toolbarRightTv.setOnClickListener(v -> {
            if (groupInfo != null) {
                addMembers(groupInfo, pickUserViewModel.getCheckedUserIds());
                return;
            }
            // Sends the picks back only when type is "1" and AddFriendGroupActivity's static
            // activity field is set. If not, the screen simply finishes and the picks are dropped.
            if ("1".equals(getIntent().getStringExtra("type")) && AddFriendGroupActivity.activity != null) {
                AddFriendGroupActivity.activity.setDataBack(pickUserViewModel.getCheckedUsers());
            }
            finish();
        });
    }

    private void addMembers(GroupInfo groupInfo, List<String> ids) {
        // With nothing ticked, a toast is shown and the screen stays open, with no server call.
        if (ids.isEmpty()) {
            ToastUtils.showShort("请选择好友");
            return;
        }
        // The result comes back as LiveData observed with this activity as owner, so it stops
        // arriving once the activity is destroyed.
        WfcUIKit.getAppScopeViewModel(GroupViewModel.class).addGroupMember(groupInfo, ids).observe(this, success -> {
            ToastUtils.showShort(success ? "添加成功" : "添加失败");
            // On failure the screen stays open with the same ticks, so the user can press confirm
            // again.
            if (success) {
                finish();
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.select_friend);
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.contact_pick_confirm);
    }

    @Override
    protected boolean shouldBindEvent() {
        // Returns false, so this screen opts out of event binding.
        return false;
    }
}
