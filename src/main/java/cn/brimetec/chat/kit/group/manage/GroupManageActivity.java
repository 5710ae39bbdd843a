/*
 * Shows the group management screen by placing a GroupManageFragment in a generic container
 * layout, passing it the GroupInfo that the launching intent carries under "groupInfo". The other
 * overrides give the base toolbar a white background, a dark title and a back icon, and set dark
 * status-bar icons through ImmersionBar.
 */
package cn.brimetec.chat.kit.group.manage;

import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.GroupInfo;

import com.gyf.immersionbar.ImmersionBar;

public class GroupManageActivity extends BaseActivity {
    View viewStatus;

    protected void afterViews() {
        Intent bodyIntent = getIntent();
        // If the extra is absent, getParcelableExtra returns null, and that null goes straight to
        // the fragment.
        GroupInfo groupInfo = bodyIntent.getParcelableExtra("groupInfo");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, GroupManageFragment.newInstance(groupInfo))
                .commit();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected void initViews() {
        afterViews();
        // viewStatus is set only here, so initImmersionBar gets this view only if it runs after
        // initViews.
        viewStatus = findViewById(R.id.view_status);
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.group_manage);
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
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
