/*
 * Settings menu that links to the security, notification, general, feedback and membership screens
 * and handles logout. exit() disconnects the chat client and wipes the config and moment
 * preferences, the HTTP and WebView cookies and the web storage. It then restarts at
 * SplashActivity in a fresh task. The account-deletion dialog confirms into the same exit() path,
 * so both actions share one cleanup sequence.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import cn.brimetec.chat.app.main.SplashActivity;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.settings.MessageNotifySettingActivity;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.chat.databinding.ActivitySettingBinding;

import com.gyf.immersionbar.ImmersionBar;

public class SettingActivity extends BaseActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    ActivitySettingBinding binding;

    @Override
    protected int getContentViewLayoutID() {
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initVariables() {

    }

    protected void afterViews() {
    }

    @Override
    protected void initViews() {
        afterViews();
        binding.rl1.setOnClickListener(view -> {
            SecurityCenterActivity.launch(this);
        });

        // Logs out at once with no confirmation, unlike the deletion row below.
        binding.btnOut.setOnClickListener(view -> {
            exit();
        });

        binding.rl2.setOnClickListener(view -> {
            msgNotifySetting();
        });

        binding.rl3.setOnClickListener(view -> {
            GeneralViewActivity.launch(this);
        });

        binding.rl4.setOnClickListener(view -> {//意见反馈
            FeedbackActivity.launch(this);
        });

        binding.rl5.setOnClickListener(view -> {
            MembersOnlyActivity.launch(this);
        });

        binding.signOut.setOnClickListener(view -> {
            signOut();
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.setting);
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return cn.wildfirechat.chat.R.mipmap.nav_back_dark;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(cn.wildfirechat.chat.R.color.color_333333);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    void exit() {
        // The chat client is disconnected before any local data is cleared.
        ChatManagerHolder.gChatManager.disconnect(true, false);
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE);
        // Editor.clear() is applied before any puts in the same edit, whatever the call order, so
        // hasReadUserAgreement is the one key left in config after logout, set to true.
        sharedPreferences.edit().clear().putBoolean("hasReadUserAgreement", true).apply();
        sharedPreferences = this.getSharedPreferences("moment", MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        OKHttpHelper.clearCookies();
        WebStorage.getInstance().deleteAllData();
        // The null callback means no result is reported for the removal; flush then writes the
        // cookie removal to persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        Intent intent = new Intent(this, SplashActivity.class);
        // Clearing the task discards this screen and the whole back stack, so Back after logout
        // cannot reach any logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    void msgNotifySetting() {
        startActivity(new Intent(this, MessageNotifySettingActivity.class));
    }

    /**
     * Confirming runs exit(), the same local cleanup that the logout button performs.
     */
    private void signOut() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("账户注销")
                .setContent("账户将在24小时内进行删除注销，请知晓")
                .setConfirmText(getString(cn.wildfirechat.chat.R.string.confirm))
                .setCancelColor(getResources().getColor(cn.wildfirechat.chat.R.color.color_333333))
                .setConfirmColor(getResources().getColor(cn.wildfirechat.chat.R.color.red))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(() -> {
                    exit();
                });
        BaseDialog dialog = builder.create();
        dialog.show();
    }
}
