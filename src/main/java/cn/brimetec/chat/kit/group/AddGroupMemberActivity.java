package cn.brimetec.chat.kit.group;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.AddFriendGroupActivity;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;

/**
 * Picks friends (AddGroupMemberFragment, into PickUserViewModel). The "userList" extra holds the ids
 * picked before, which start ticked; with "type" "1" the pick goes back to the friend group being
 * made (AddFriendGroupActivity.setDataBack).
 */
public class AddGroupMemberActivity extends BaseActivity {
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
    }

    @Override
    protected void initViews() {
        PickUserViewModel pickUserViewModel = new ViewModelProvider(this).get(PickUserViewModel.class);
        AddGroupMemberFragment fragment = AddGroupMemberFragment.newInstance(null, getIntent().getStringArrayListExtra("userList"), -1, 0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, fragment)
                .commit();
        toolbarRightTv.setOnClickListener(v -> {
            if ("1".equals(getIntent().getStringExtra("type")) && AddFriendGroupActivity.activity != null) {
                AddFriendGroupActivity.activity.setDataBack(pickUserViewModel.getCheckedUsers());
            }
            finish();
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
        return false;
    }
}
