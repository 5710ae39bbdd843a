/*
 * Hosts the channel subscriber-list fragment inside the base activity's toolbar layout. initViews
 * reads three intent extras: the channel id, a "manager" value that defaults to 0, and a
 * "maxManager" value that defaults to 5. afterViews then puts a ChannelSubscribeUserFragment built
 * from these values into the container. initImmersionBar gives ImmersionBar the status-bar view
 * that initViews found, so the status bar uses dark icons over it.
 */
package cn.brimetec.chat.kit.channel;

import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.gyf.immersionbar.ImmersionBar;

public class GroupSubscribeUserActivity extends BaseActivity {

    View viewStatus;

    private String channel;

    private int manager;

    private int maxManager;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void initViews() {
        channel = getIntent().getStringExtra("channel");
        manager = getIntent().getIntExtra("manager", 0);
        // A caller that leaves out "maxManager" gets 5; the value is passed straight to the
        // fragment.
        maxManager = getIntent().getIntExtra("maxManager", 5);
        viewStatus = findViewById(R.id.view_status);
        afterViews();
    }

    protected void afterViews() {
        // Using replace rather than add removes any fragment already in the container, so only one
        // subscriber list is ever shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, ChannelSubscribeUserFragment.newInstance(channel, manager, maxManager)).commit();

    }

    @Override
    protected String getToolbarTitleText() {
        return "订阅用户";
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

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }
}
