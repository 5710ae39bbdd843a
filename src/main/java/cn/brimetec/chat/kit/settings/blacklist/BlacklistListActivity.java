/*
 * Shows the blacklist screen by loading a generic container layout and then swapping a
 * BlacklistListFragment into its frame once the views are set up. The toolbar title, text colour,
 * back icon and white background come from the base activity's hooks. The status-bar spacer view
 * found in initViews is passed to ImmersionBar. viewStatus is null until initViews has run.
 */
package cn.brimetec.chat.kit.settings.blacklist;

import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.gyf.immersionbar.ImmersionBar;

public class BlacklistListActivity extends BaseActivity {

    private View viewStatus;

    protected void afterViews() {
        // replace() rather than add(), so any fragment already in containerFrameLayout is removed
        // instead of stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, new BlacklistListFragment()).commit();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void initViews() {
        // Stays null until this line runs, and initImmersionBar hands it to ImmersionBar as the
        // status-bar view.
        viewStatus = findViewById(R.id.view_status);
        afterViews();
    }

    @Override
    protected void initVariables() {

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
    protected String getToolbarTitleText() {
        return getString(R.string.blacklist);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text suits the white background returned by getToolbarBackground.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected View getContentView() {
        return null;
    }
}
