/*
 * Backs a "General" settings screen: it opens the font-size page, clears the cache, deletes all
 * chat messages, explains how to allow autostart, and shows the version and current cache size.
 * Clearing the cache, deleting messages and opening the autostart settings each go through a
 * confirmation BaseDialog; the work runs only from its confirm callback, and cancel does nothing.
 * The current user's info is loaded from the app-scope UserViewModel when the views are set up.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.AutoStartManager;
import cn.brimetec.chat.kit.utils.CacheUtils;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityGeneralViewBinding;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.gyf.immersionbar.ImmersionBar;

public class GeneralViewActivity extends BaseActivity {
    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, GeneralViewActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        // As in other screens built on BaseActivity, the binding is created here and returns 0;
        // getContentView supplies its root, so this must run before getContentView.
        binding = ActivityGeneralViewBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    protected void afterViews() {

    }

    private UserViewModel userViewModel;
    private UserInfo userInfo;

    @Override
    protected void initViews() {
        afterViews();
        // The view model is app-scoped, so this screen shares user data with other screens rather
        // than keeping its own copy.
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        getUserInfo();
        binding.rl2.setOnClickListener(v -> startActivity(new Intent(this,SetFontSizeActivity.class)));
        binding.rl6.setOnClickListener(v -> cleanCacheTip());
        binding.rl5.setOnClickListener(v -> cleanMessageTip());
        binding.rl7.setOnClickListener(v -> autoApp());
        binding.tvVersion.setText("V 1.2.5");
        try {
            // Shows the cache size once on opening; any exception from measuring it is rethrown
            // unchecked rather than handled here.
            binding.tvCache.setText(CacheUtils.getTotalCacheSize(this)+"");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void getUserInfo() {
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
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
    protected String getToolbarTitleText() {
        return "通用";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    ActivityGeneralViewBinding binding;

    /**
     * Confirming runs cleanCache; cancel only closes the dialog.
     */
    private void cleanCacheTip() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("清理缓存")
                .setContent("确定清理缓存吗?")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(()->{})
                .setConfirmClickListener(this::cleanCache);
        builder.create().show();
    }
    /**
     * Confirming asks ChatManager to clear all messages; nothing is removed unless the user
     * confirms.
     */
    private void cleanMessageTip() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("清理聊天记录")
                .setContent("您确定删除所有聊天记录吗?")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(()->{})
                .setConfirmClickListener(()-> ChatManager.Instance().clearAllMessages(true));
        builder.create().show();
    }

    /**
     * Clears the stored caches through CacheUtils and Glide's in-memory image cache, then measures
     * the size again so the label shows the result.
     */
    private void cleanCache() {
        CacheUtils.clearAllCache(this);
        GlideApp.get(this).clearMemory();

        try {
            binding.tvCache.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Lists the manual steps, and on confirm opens the device's autostart settings through
     * AutoStartManager, using the application context.
     */
    private void autoApp() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("开启自启动权限")
                .setContent( "为了保证应用正常工作，请按以下步骤设置：\n\n" +
                        "1. 点击确定跳转设置页\n" +
                        "2. 找到火鱼\n" +
                        "3. 允许自启动/后台运行")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(()->{})
                .setConfirmClickListener(()-> AutoStartManager.navigateToAutoStart(getApplicationContext()));
        builder.create().show();
    }
}
