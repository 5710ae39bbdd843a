/*
 * Shows whether the system currently allows this app's notifications. Tapping the settings row
 * opens the system notification page, and the status text is refreshed on every resume.
 */
package cn.brimetec.chat.kit.settings;

import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.utils.CheckNotifyPermissionUtils;

import com.gyf.immersionbar.ImmersionBar;

/**
 * New message notifications: whether Android lets the app notify, and the way to its settings.
 */
public class MessageNotifySettingActivity extends BaseActivity {
    private View viewStatus;
    private TextView statusTextView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.message_notify_setting_activity;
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
        viewStatus = findViewById(R.id.view_status);
        statusTextView = findViewById(R.id.notificationTextView);
        // The row only opens the system page. The result is read back in onResume when the user
        // returns.
        findViewById(R.id.rl_1).setOnClickListener(v -> CheckNotifyPermissionUtils.tryJumpNotifyPage(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The answer may have changed in Android's settings page.
        statusTextView.setText(CheckNotifyPermissionUtils.checkNotifyPermission(this) ? "已开启" : "未开启");
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.setting_notify);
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
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // ImmersionBar sizes viewStatus to the status bar height and turns the status bar icons
        // dark. Where dark icons are not supported, the bar gets a 0.2 darkening instead.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }
}
