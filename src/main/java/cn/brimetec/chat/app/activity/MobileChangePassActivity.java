/*
 * Resets the password for the account's mobile number. The number comes from the cached user info
 * and is shown in a label. A verification code is requested for it, and a new password entered
 * twice is submitted together with the code. A successful code request disables the code button
 * and starts a 60-second countdown run by a Handler; a failed request resets the button.
 * Submitting shows a loading dialog, closes it on either result, and finishes the screen on
 * success.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityMobileChangePassBinding;
import cn.wildfirechat.model.UserInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 手机找回密码
 */
public class MobileChangePassActivity extends BaseActivity {

    ActivityMobileChangePassBinding binding;
    //登陆模式判断是否显示密码
    boolean isLookPass;
    //模式判断是否显示密码2
    boolean isLookPass2;

    private UserInfo userInfo;
    private UserViewModel userViewModel;
    /**
     * Created with the no-argument constructor, so its runnables run on the looper of the thread
     * that constructs the activity.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left before the code button is enabled again; set back to 60 on every start and
     * every reset.
     */
    private int countdownSeconds = 60;
    /**
     * Built lazily on the first countdown and reused afterwards. resetCountdown sets it to null,
     * so the next countdown builds a fresh one.
     */
    private Runnable countdownRunnable;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MobileChangePassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        binding = ActivityMobileChangePassBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        //获取用户信息显示手机号
       getUserInfo();
        //修改密码
        binding.btnSubmit.setOnClickListener(v -> sendSubmit());
        //获取验证码
        binding.tvGetCode.setOnClickListener(v -> getPhoneCode());

        //是否查看密码
        binding.ivLookPass.setOnClickListener(v -> {
            isLookPass = !isLookPass;
            lookPassWord(binding.etPass, binding.ivLookPass, isLookPass);
        });

        //是否查看密码2
        binding.ivLookPass2.setOnClickListener(v -> {
            isLookPass2 = !isLookPass2;
            lookPassWord(binding.etTwoPass, binding.ivLookPass2, isLookPass2);
        });

    }
    private void getUserInfo(){
        // If no user info comes back, the mobile label keeps its layout text, and the 11-character
        // check in getPhoneCode and sendSubmit then decides whether requests go out.
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
        if (userInfo!= null){
            binding.tvMobile.setText(userInfo.mobile);
        }
    }

    //查看修改密码
    private void lookPassWord(EditText editText, ImageView imageView, boolean isLook) {
        // Each eye icon flips its own flag before calling this, so the two password fields switch
        // between shown and masked independently.
        if (isLook) {
            //手机密码可见
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imageView.setImageResource(R.mipmap.login_plaintext_icon);
        } else {
            imageView.setImageResource(R.mipmap.login_ciphertext_icon);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected String getToolbarTitleText() {
        return "忘记密码";
    }
    @Override
    protected int getToolbarBackground() {
        return R.color.white;
    }
    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status-bar setup once the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    //获取验证码
    private void getPhoneCode() {
        //验证手机号
        String phone = binding.tvMobile.getText().toString();
        // Only the length is checked: exactly 11 characters passes, and a 10-character string is
        // rejected with a toast.
        int length = phone.length();
        if (length != 11) {
            ToastUtils.showShort("手机号不正确");
            return;
        }
        sendGetMsg(phone);
    }

    //提交
    private void sendSubmit() {
        String phone = binding.tvMobile.getText().toString();
        String code = binding.etCode.getText().toString();
        String pass = binding.etPass.getText().toString();
        String twoPass = binding.etTwoPass.getText().toString();
        int length = phone.length();
        if (length != 11) {
            ToastUtils.showShort("手机号不正确");
            return;
        }
        // Only emptiness is checked here; the code's length is not.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入6位验证码");
            return;
        }

        // Passwords must be at least 6 characters: "12345" is rejected and "123456" passes.
        if (pass.length()<6){
            ToastUtils.showShort("请输入6位以上密码");
            return;
        }
        // After this check both entries are equal, so sending twoPass to the server sends the same
        // value as pass.
        if (!pass.equals(twoPass)){
            ToastUtils.showShort("输入两次密码不一致");
            return;
        }
        MLoadingDialog.show(this, getString(R.string.change_loading));
        AppService.Instance().forgetPassword(phone, code,twoPass, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                // The dialog is dismissed before the isFinishing check, so it closes even when the
                // screen is already going away.
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(MobileChangePassActivity.this, R.string.reset_password_success, Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(MobileChangePassActivity.this, getString(R.string.reset_password_failure, code, msg), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Disables the button and shows 60 at once, then each tick one second later subtracts one. At
     * 1, the next tick reaches 0, which updateCountdownText does not display, so the else branch
     * restores the request text and enables the button after about 60 seconds.
     */
    void requestAuthCode() {
        binding.tvGetCode.setEnabled(false);
        countdownSeconds = 60;
        updateCountdownText();
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the tick chain once the activity is finishing, so no further callbacks
                    // are posted.
                    if (isFinishing()) {
                        return;
                    }
                    countdownSeconds--;
                    updateCountdownText();
                    if (countdownSeconds > 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        binding.tvGetCode.setText(getString(R.string.requesting_auth_code));
                        binding.tvGetCode.setEnabled(true);
                    }
                }
            };
        }
        // Removing any pending tick first keeps at most one tick scheduled when a new countdown
        // starts while one is still running.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1000);
    }
    private void sendGetMsg(String phone) {
        //发送验证码
        AppService.Instance().requestAuthCode(phone,  new AppService.SendCodeCallback() {
            @Override
            public void onUiSuccess() {
                // The button is disabled only here, after the server confirms the send, not while
                // the request is still in flight.
                requestAuthCode();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(MobileChangePassActivity.this, getString(R.string.auth_code_request_failure, code, msg), Toast.LENGTH_SHORT).show();
                // Clears any pending tick and enables the button so the user can ask for a code
                // again.
                resetCountdown();
            }
        });
    }

    private void resetCountdown() {
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        binding.tvGetCode.setText(R.string.requesting_auth_code);
        binding.tvGetCode.setEnabled(true);
        countdownSeconds = 60;
        countdownRunnable = null;
    }

    private void updateCountdownText() {
        // Stops a value of 0 from being shown; the final text is set in the runnable's else branch
        // instead.
        if (countdownSeconds > 0) {
            binding.tvGetCode.setText(getString(R.string.retry_after_seconds, countdownSeconds));
        }
    }
}
