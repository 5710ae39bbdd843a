/*
 * Shows the member permission settings of one group by placing GroupMemberPermissionFragment in
 * the shared container layout. The fragment is built from the intent's "groupInfo" extra. The rest
 * sets up the base toolbar with the permission title, dark text, a white background and a dark
 * back icon, and uses viewStatus as the status bar spacer with dark icons.
 */
package cn.brimetec.chat.kit.group.manage;

import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.GroupInfo;

import com.gyf.immersionbar.ImmersionBar;

public class GroupMemberPermissionActivity extends BaseActivity {
    View viewStatus;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        // Despite its name, this local holds the GroupInfo extra, and it is null if the launching
        // intent left that extra out.
        GroupInfo groupMember = getIntent().getParcelableExtra("groupInfo");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, GroupMemberPermissionFragment.newInstance(groupMember))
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
        return getString(R.string.group_member_permission);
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
        // Pads the status bar area through viewStatus and turns its icons dark to suit the white
        // toolbar.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
