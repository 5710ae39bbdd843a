/*
 * Account-and-security hub: shows the bound mobile number and whether teen mode and the app lock
 * are on, and sends each row to its own settings screen. The status labels come from afterViews,
 * which reads the youth_open preference and AppLockHelper. afterViews runs in initViews and again
 * in onResume, so returning from a sub-screen refreshes the labels. The user record comes from the
 * app-scope UserViewModel. The teen-mode row picks its destination from the youthOpen value cached
 * by the last afterViews call.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.app.lockscreen.AppLockHelper;
import cn.brimetec.chat.app.lockscreen.AppLockSettingActivityNew;
import cn.brimetec.chat.app.setting.ChangePasswordActivity;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivitySecurityCenterBinding;
import cn.wildfirechat.model.UserInfo;

import com.gyf.immersionbar.ImmersionBar;

public class SecurityCenterActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SecurityCenterActivity.class));
    }

    ActivitySecurityCenterBinding binding;
    private UserViewModel userViewModel;
    private UserInfo userInfo;
    /**
     * Cached youth_open preference, where non-empty means on; it is reread on every afterViews, so
     * the rl3 click sees the current value.
     */
    String youthOpen;

    @Override
    protected int getContentViewLayoutID() {
        binding = ActivitySecurityCenterBinding.inflate(getLayoutInflater());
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
        // A missing key reads as empty, meaning off; any non-empty stored string counts as on, and
        // its content is not otherwise inspected.
        youthOpen = SpUtils.getInstance().getString(SecurityCenterActivity.this,"youth_open","");
        if (!TextUtils.isEmpty(youthOpen)){
            binding.tvWx.setText("已开启");
        }else {
            binding.tvWx.setText("未开启");
        }
        // This label reflects whether a lock password is set, not a separate on/off switch.
        if (AppLockHelper.getInstance(this).isPasswordSet()){
            binding.tvScreen.setText("已开启");
        }else {
            binding.tvScreen.setText("未开启");
        }

    }

    @Override
    protected void initViews() {
        afterViews();
        // The view model must be assigned before getUserInfo dereferences it.
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        getUserInfo();

        toolbarRightTv.setOnClickListener(view -> {
            changeTip();
        });

        binding.rl1.setOnClickListener(view -> {
            ChangeMobileActivity.launch(this);
        });

        binding.rl2.setOnClickListener(view -> {
            MobileChangePassActivity.launch(this);
        });//修改密码

        binding.rl3.setOnClickListener(view -> {//青少年
            // Off leads to the setup screen and on leads to the active teen-mode page. This screen
            // finishes either way, so Back does not return here.
            if (TextUtils.isEmpty(youthOpen)){
                startActivity(new Intent(SecurityCenterActivity.this, TeenModeActivity.class));
            }else {
                startActivity(new Intent(SecurityCenterActivity.this,OpenTeenmodePageActivity.class));
            }
            finish();
        });

        binding.rl4.setOnClickListener(view -> {//修改独立密码
          startActivity(new Intent(SecurityCenterActivity.this,ChangePasswordActivity.class));
        });

        binding.rl5.setOnClickListener(view -> {
            startActivity(new Intent(SecurityCenterActivity.this,AppLockSettingActivityNew.class));

        });
    }

    private void getUserInfo(){
        // A null result leaves the mobile text as laid out; a null mobile field prints as "null"
        // because of the string concatenation.
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
        if (userInfo != null) {
            binding.tvMobile.setText(userInfo.mobile + "");
        }

    }

    @Override
    protected String getToolbarTitleText() {
        return "账号与安全";
    }

    @Override
    public void onResume() {
        super.onResume();
        afterViews();
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Opened from the toolbar's right text; the dialog warns that the account ID can be changed
     * once per 90 days and that friends cannot find the user by the old ID.
     */
    private void changeTip() {//修改账号提示
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("90天之内只能修改一次星语号\n确定修改吗?")
                .setContent("修改后，好友将不能通过原星语号找到你，请谨慎操作")
                .setConfirmText("确定修改")
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.color_text))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                });
        BaseDialog dialog = builder.create();
        dialog.show();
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
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
