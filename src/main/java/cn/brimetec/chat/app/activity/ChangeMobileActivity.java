/*
 * Changes the signed-in user's mobile number using a verification code. initViews loads the
 * current user through the app-scope UserViewModel to show the existing number, then wires the
 * get-code and submit buttons. Requesting a code checks for an 11-character number and asks
 * AppService to send it. On success it starts a 60-second countdown that keeps the get-code button
 * disabled; on failure it resets that button. Submitting checks the number and a non-empty code,
 * calls AppService.changeMobile and finishes the screen on success. The countdown state is held in
 * handler, countdownRunnable and countdownSeconds, which requestAuthCode and resetCountdown share.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityChangeMobileBinding;
import cn.wildfirechat.model.UserInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class ChangeMobileActivity extends BaseActivity {
    private UserViewModel userViewModel;
    private UserInfo userInfo;
    ActivityChangeMobileBinding binding;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the activity,
     * and the countdown ticks touch the views on that same thread.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable;
    /**
     * Seconds left in the current countdown; set back to 60 whenever a countdown starts or is
     * reset.
     */
    private int countdownSeconds = 60;


    public static void launch(Context context) {
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        context.startActivity(intent);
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
    protected int getContentViewLayoutID() {
        // Inflating here and returning 0 sets binding before getContentView dereferences it.
        binding = ActivityChangeMobileBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        getUserInfo();
        binding.btnSubmit.setOnClickListener(v -> {
            sendSubmit();
        });

        binding.tvGetCode.setOnClickListener(v -> {
            getPhoneCode();
        });
    }

    /**
     * Passes true as the second argument to getUserInfo; when no user info comes back, the label
     * keeps its layout text.
     */
    private void getUserInfo() {
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
        if (userInfo != null) {
            binding.tvMobile.setText("当前手机号：" + userInfo.mobile);
        }
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.change_mobile);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }


    @Override
    protected int getToolbarBackground() {
        return R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    /**
     * The isFinishing guard skips the status bar setup, and its use of binding, for a screen that
     * is already closing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this).statusBarView(binding.viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Only the character count is checked, so any 11 characters, digits or not, reach sendGetMsg.
     * The countdown starts only after the send reports success.
     */
    private void getPhoneCode() {
        String mobile = binding.etMobile.getText().toString();
        if (mobile.length() != 11) {
            ToastUtils.showShort("输入修改手机号");
            return;
        }

        sendGetMsg(mobile);
    }


    /**
     * The code is only checked for being non-empty. Both callbacks dismiss the loading dialog
     * first, then return without a toast if the activity is already finishing.
     */
    private void sendSubmit() {

        String mobile = binding.etMobile.getText().toString();
        String code = binding.etCode.getText().toString();

        if (mobile.length() != 11) {
            ToastUtils.showShort("手机号不正确");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入6位验证码");
            return;
        }

        MLoadingDialog.show(this, getString(R.string.change_loading));

        AppService.Instance().changeMobile(mobile, code, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showShort(R.string.change_success);
                ChangeMobileActivity.this.finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Shows 60 on the label at once and schedules the first tick one second later. Each tick
     * lowers the count and reschedules itself, so after the 60th tick countdownSeconds is 0.
     * updateCountdownText then leaves the text alone, and the else branch restores the label and
     * re-enables the button. The runnable is built once and reused across requests until
     * resetCountdown clears it.
     */
    void requestAuthCode() {
        binding.tvGetCode.setEnabled(false);
        countdownSeconds = 60;
        updateCountdownText();

        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // A finishing activity ends the chain here, because the tick is not
                    // rescheduled.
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

        // Any pending tick is removed first, so only one chain runs at a time.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void sendGetMsg(String mobile) {

        AppService.Instance().changeMobileCode(mobile, new AppService.SendCodeCallback() {
            @Override
            public void onUiSuccess() {
                requestAuthCode();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(ChangeMobileActivity.this, getString(R.string.auth_code_request_failure, code, msg), Toast.LENGTH_SHORT).show();
                // Resetting here re-enables the button, so the user can retry after a failed send.
                resetCountdown();
            }
        });
    }

    /**
     * Cancels any pending tick and clears the runnable, so the next requestAuthCode builds a fresh
     * one; the button gets its default label back and is enabled.
     */
    private void resetCountdown() {
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        binding.tvGetCode.setText(R.string.requesting_auth_code);
        binding.tvGetCode.setEnabled(true);
        countdownSeconds = 60;
        countdownRunnable = null;
    }

    /**
     * Writes nothing at zero, leaving the final label to the tick's else branch.
     */
    private void updateCountdownText() {
        if (countdownSeconds > 0) {
            binding.tvGetCode.setText(getString(R.string.retry_after_seconds, countdownSeconds));
        }
    }
}
