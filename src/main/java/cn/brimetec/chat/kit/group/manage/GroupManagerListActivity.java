/*
 * Hosts one of two group member list fragments in a shared container, chosen by the launching
 * intent's "type" extra. With no type, it shows GroupManagerListFragment for the group in the
 * "groupInfo" extra. With any non-empty type, it shows GroupManagerListFragment2 with the
 * "manager" extra and retitles the toolbar. The base toolbar is white with a dark back icon, and
 * viewStatus serves as the status bar spacer.
 */
package cn.brimetec.chat.kit.group.manage;

import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.GroupInfo;

import com.gyf.immersionbar.ImmersionBar;

public class GroupManagerListActivity extends BaseActivity {
    private int maxAdmin;
    View viewStatus;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        afterViews();
    }

    protected void afterViews() {
        // A missing "maxAdmin" extra yields 5, and a missing "manager" extra yields 0.
        maxAdmin = getIntent().getIntExtra("maxAdmin", 5);
        String type = getIntent().getStringExtra("type");
        int manager=getIntent().getIntExtra("manager",0);
        GroupInfo groupInfo = getIntent().getParcelableExtra("groupInfo");
        // Null and empty type both take this branch. groupInfo must be non-null here, because one
        // of its fields is written before the fragment is built.
        if (TextUtils.isEmpty(type)){
            // The admin limit reaches the fragment inside groupInfo's historyMessage field,
            // overwriting whatever value that field held.
            groupInfo.historyMessage = maxAdmin;
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerFrameLayout, GroupManagerListFragment.newInstance(groupInfo))
                    .commit();
        }else {
            // In this mode the member list title replaces the manager list title returned by
            // getToolbarTitleText.
            mTvToolbarTitle.setText(getString(R.string.group_member_list));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerFrameLayout, GroupManagerListFragment2.newInstance(groupInfo,manager))
                    .commit();
        }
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
        return getString(R.string.manager_list);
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
        // 0.2f is the darkening alpha the library falls back to on devices that cannot show dark
        // status bar icons.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
