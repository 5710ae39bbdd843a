/*
 * Resets a forgotten password by phone number: the user requests a verification code for the
 * number, then submits the phone, the code and the new password twice. getPhoneCode checks the
 * number and asks the server for a code. Only a successful request starts a 60-second countdown
 * that keeps the code button disabled; it runs as a reusable Runnable on the activity's Handler,
 * and a failed request resets it. sendSubmit checks each field in order, stops at the first
 * failure, then calls forgetPassword behind a loading dialog and finishes on success. Two eye
 * icons switch each password field between masked and visible text.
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
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityPasswordResetBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class PasswordResetActivity extends BaseActivity {

    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the activity;
     * countdown ticks run there and update views.
     */
    private Handler handler = new Handler();
    /**
     * Built on the first countdown and reused by later ones; resetCountdown sets it back to null
     * so the next countdown creates a fresh one.
     */
    private Runnable countdownRunnable;
    /**
     * Seconds left in the current countdown; set back to 60 at every start and every reset.
     */
    private int countdownSeconds = 60;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    ActivityPasswordResetBinding binding;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        binding = ActivityPasswordResetBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        binding.btnSubmit.setOnClickListener(view -> sendSubmit());
        binding.tvGetCode.setOnClickListener(view -> getPhoneCode());
        binding.ivClose.setOnClickListener(view -> finish());
        binding.ivLookPass.setOnClickListener(view -> {
            // The flag flips before lookPassWord runs so the icon and input type match the new
            // state; each password box has its own flag.
            isLookPass = !isLookPass;
            lookPassWord(binding.etPass, binding.ivLookPass, isLookPass);
        });
        binding.ivLookPass2.setOnClickListener(view -> {
            isLookPass2 = !isLookPass2;
            lookPassWord(binding.etTwoPass, binding.ivLookPass2, isLookPass2);
        });
    }

    boolean isLookPass = false, isLookPass2 = false;

    /**
     * The isLookPass parameter shadows the field of the same name, so the value the caller passes
     * decides the branch.
     */
    private void lookPassWord(EditText et, ImageView iv, boolean isLookPass) {
        if (isLookPass) {
            // The visible-password variation shows characters as plain text; the other branch uses
            // the password variation, which masks them.
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv.setImageResource(R.mipmap.login_plaintext_icon);
        }else{
            iv.setImageResource(R.mipmap.login_ciphertext_icon);
            et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    protected String getToolbarTitleText() {
        return "忘记密码";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected int getToolbarBackground() {
        return com.vachel.editor.R.color.transparent;
    }


    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.back_arrow_white;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // If the activity is already finishing, the status bar is left unstyled.
        if (isFinishing())
            return;

        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .fullScreen(true)
                .navigationBarColor(com.vachel.editor.R.color.transparent)
                .init();
    }

    private void getPhoneCode() {
        // 获取验证码逻辑

        String phoneText = binding.etPhone.getText().toString();
        // Only the length is checked, so any 11-character input passes here.
        if (phoneText.length() != 11) {
            ToastUtils.showShort("请输入11位手机号");
            return;
        }

        sendGetMsg(phoneText);
    }

    private void sendSubmit() {
        String phoneText = binding.etPhone.getText().toString();
        String codeText = binding.etCode.getText().toString();
        String registPass = binding.etPass.getText().toString();
        String twoPass = binding.etTwoPass.getText().toString();

        // Checks run in this order: phone length, code present, password length, password rule,
        // matching confirmation. The first failing check shows its message and returns.
        if (phoneText.length() != 11) {
            ToastUtils.showShort("请输入11位手机号");
            return;
        }

        if (TextUtils.isEmpty(codeText)) {
            ToastUtils.showShort("请输入6位验证码");
            return;
        }

        if (registPass.length() < 6) {
            ToastUtils.showShort("请输入6位以上密码");
            return;
        }
        if (!Util.password(registPass)) {
            ToastUtils.showShort("密码由字母、数字、特殊字符两种以上组成");
            return;
        }

        if (!registPass.equals(twoPass)) {
            ToastUtils.showShort("输入两次密码不一致");
            return;
        }
        MLoadingDialog.show(this, getString(R.string.change_loading));
        // twoPass is sent; by this point it equals registPass.
        AppService.Instance().forgetPassword(phoneText, codeText, twoPass, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult s) {
                // The dialog is closed before the isFinishing check, so it is dismissed even when
                // the activity is finishing.
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }

                Toast.makeText(PasswordResetActivity.this, R.string.reset_password_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(PasswordResetActivity.this, getString(R.string.reset_password_failure, code, msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the countdown. The button is disabled and shows 60 at once, then each tick one second
     * later lowers the count: 59, 58 and so on. After 60 ticks the count reaches 0, and the button
     * gets its request label back and is enabled again.
     */
    void requestAuthCode() {
        binding.tvGetCode.setEnabled(false);
        countdownSeconds = 60;
        updateCountdownText();
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the chain once the activity is finishing, so no further ticks are
                    // posted.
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

        // Removing any pending tick first stops a second start from running two chains, which
        // would count down twice as fast.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void sendGetMsg(String mobile) {
        AppService.Instance().requestAuthCode(mobile, new AppService.SendCodeCallback() {
            @Override
            public void onUiSuccess() {
                // The countdown starts only after the server accepts the request, so a failed
                // request does not lock the button.
                requestAuthCode();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(PasswordResetActivity.this, getString(R.string.auth_code_request_failure, code, msg), Toast.LENGTH_SHORT).show();
                // Cancels any pending tick and restores the button's label and enabled state.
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
        // At 0 nothing is written here; the runnable sets the final label itself.
        if (countdownSeconds > 0) {
            binding.tvGetCode.setText(getString(R.string.retry_after_seconds, countdownSeconds));
        }
    }

}
