/*
 * Hosts a ChannelManagerFragment that lists a channel's managers or, when the "blacklist" extra is
 * true, its blacklist. It passes the intent's pick, blacklist, channelId and userId values to the
 * fragment as arguments. initViews reads the blacklist flag and sets the title before afterViews
 * builds and attaches the fragment. The toolbar's right text and the subscribe menu item both open
 * SearchChannelActivity.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.gyf.immersionbar.ImmersionBar;

public class ChannelManagerListActivity extends BaseActivity {

    private boolean pick;
    private String userId;
    private boolean blacklist;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // pick and userId are read before super.onCreate, so they already hold their values if the
        // base class's setup leads into initViews and afterViews.
        pick = getIntent().getBooleanExtra("pick", false);
        userId = getIntent().getStringExtra("userId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.subscribe) {
            subscribe();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void afterViews() {
        viewStatus = findViewById(R.id.view_status);
        Bundle bundle = new Bundle();
        bundle.putBoolean("pick", pick);
        bundle.putBoolean("blacklist", blacklist);
        bundle.putString("channelId", getIntent().getStringExtra("channelId"));
        bundle.putString("userId", userId);
        ChannelManagerFragment fragment = new ChannelManagerFragment();
        fragment.setArguments(bundle);
        // replace, not add, so a repeated call leaves a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        toolbarRightTv.setOnClickListener(view -> subscribe());
    }

    void subscribe() {
        Intent intent = new Intent(this, SearchChannelActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected void initViews() {
        // This must be set before afterViews, which copies it into the fragment arguments;
        // otherwise the fragment would start in manager mode.
        blacklist = getIntent().getBooleanExtra("blacklist", false);
        if (blacklist) {
            // In blacklist mode the toolbar title text is replaced with the blacklist title.
            mTvToolbarTitle.setText("黑名单列表");
        }
        afterViews();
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
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    private View viewStatus;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips status bar setup when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

}
