/*
 * Registration screen: collects a nickname, phone, SMS code and a password entered twice, checks
 * them locally, and submits them through AppService.userRegister. Tapping the code button asks
 * AppService for an SMS code, and the 60-second resend countdown starts only after that request
 * succeeds. The countdown is driven by one reusable Runnable posted to the activity's Handler and
 * is cancelled by resetCountdown. On success the returned user ID and token open the chat
 * connection, are stored via KeyStoreUtil, and the task is replaced by MainActivity. The agreement
 * checkbox gates submission, and the agreement text carries two clickable spans that open policy
 * pages in a web view.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.login.model.LoginResult;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.misc.KeyStoreUtil;
import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.app.widget.ProtocolDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityRegisterBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class RegisterActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * Together with the two flags below, these fields hold state shared between initViews and
     * getContentView.
     */
    ActivityRegisterBinding binding;
    /**
     * Toggle state for the two eye icons: each click flips the flag before lookPassWord applies
     * it, and false maps to the masked input type.
     */
    boolean isLookPass;
    boolean isLookPass2;

    @Override
    protected int getContentViewLayoutID() {
        // The binding is created here because getContentView returns binding.getRoot(), which
        // would throw if binding were still null.
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initViews() {

        binding.btnRegister.setOnClickListener(view -> {//注册
            // An unchecked box opens the protocol dialog instead of submitting.
            if (binding.cbAgreement.isChecked()) {
                sendRegister();
            }else {
                showProtocolDialog();
            }
        });

        binding.tvGetCode.setOnClickListener(view -> {//获取验证码
            getPhoneCode();
        });

        binding.ivClose.setOnClickListener(view -> finish());

        binding.ivLookPass.setOnClickListener(view -> {//查看密码
            isLookPass = !isLookPass;
            lookPassWord(binding.etPass, binding.ivLookPass, isLookPass);
        });
        binding.ivLookPass2.setOnClickListener(view -> {//查看密码
            isLookPass2 = !isLookPass2;
            lookPassWord(binding.etTwoPass, binding.ivLookPass2, isLookPass2);
        });

        setAgreement();
    }

    /**
     * The parameter shadows the field of the same name, so the caller decides which flag applies
     * to which field and icon.
     */
    private void lookPassWord(EditText et, ImageView iv, boolean isLookPass) {
        if (isLookPass) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv.setImageResource(R.mipmap.login_plaintext_icon);
        } else {
            iv.setImageResource(R.mipmap.login_ciphertext_icon);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    protected String getToolbarTitleText() {
        return "注册";
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The base setup has already run by this point; only the full-screen,
        // transparent-navigation styling is skipped for an activity that is already finishing.
        if (this.isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .fullScreen(true)
                .navigationBarColor(com.vachel.editor.R.color.transparent)
                .init();
    }

    private void getPhoneCode() {
        String mobile = binding.etPhone.getText().toString();
        // Only the length is checked, so any 11-character entry is sent, whether or not it is all
        // digits; shorter or longer input shows a toast and sends nothing.
        if (mobile.length() != 11) {
            ToastUtils.showShort("请输入11位手机号");
            return;
        }
        sendGetMsg(mobile);
    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and returns, so each
     * tap shows at most one message. Example: nickname "a", an 11-character phone, code "1" and
     * password "abc12" stop at the length check, because 5 < 6, before Util.password is consulted.
     */
    private void sendRegister() {
        String nick = binding.name.getText().toString();
        String mobile = binding.etPhone.getText().toString();
        String code = binding.etCode.getText().toString();
        String pass = binding.etPass.getText().toString();
        String pass2 = binding.etTwoPass.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.showShort("请输入11位手机号");
            return;
        }
        // Any non-empty code passes this check.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入6位验证码");
            return;
        }
        if (pass.length() < 6) {
            ToastUtils.showShort("请输入6位以上密码");
            return;
        }
        if (!Util.password(pass)) {
            ToastUtils.showShort("密码由字母、数字、特殊字符两种以上组成");
            return;
        }
        if (Util.lxNumber(pass)) {
            ToastUtils.showShort("密码不能有4位连续数字");
            return;
        }
        // The comparison is exact and case-sensitive; past this point pass equals pass2, so
        // sending pass2 below sends the same value.
        if (!pass.equals(pass2)) {
            ToastUtils.showShort("输入两次密码不一致");
            return;
        }
        // Both callbacks dismiss this dialog through cancelAllLoadingDialog.
        MLoadingDialog.show(this, "注册中...");
        AppService.Instance().userRegister(nick, mobile, code, pass2, new AppService.LoginCallback() {
            @Override
            public void onUiSuccess(LoginResult loginResult) {
                // The dialog is dismissed before the finishing check so it does not outlive a
                // closing activity.
                MLoadingDialog.cancelAllLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showShort("注册成功！");

                // The connection uses the new credentials at once. Storing them afterwards is
                // best-effort: a KeyStoreUtil exception is only printed, and navigation still goes
                // ahead.
                ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                try {
                    KeyStoreUtil.saveData(RegisterActivity.this, "wf_userId", loginResult.getUserId());
                    KeyStoreUtil.saveData(RegisterActivity.this, "wf_token", loginResult.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops this screen and everything beneath it, so Back
                // from MainActivity does not return to registration.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                // Concatenating an empty string turns a null msg into the text "null" instead of
                // passing null to the toast.
                ToastUtils.showShort(msg+"");
            }
        });
    }

    /**
     * Starts the resend lockout: the button is disabled and shows 60 right away, then the Runnable
     * ticks once a second. Trace: 60, then 59 after one second, and so on; after the 60th tick
     * countdownSeconds is 0, updateCountdownText writes nothing, and the else branch restores the
     * label and re-enables the button.
     */
    void requestAuthCode() {
        binding.tvGetCode.setEnabled(false);
        countdownSeconds = 60;
        updateCountdownText();

        // The Runnable is built once and reused; resetCountdown sets it back to null, so the next
        // call builds a fresh one.
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops the chain once the activity is finishing, so no further ticks are
                    // scheduled.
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

        // Removing pending callbacks first keeps a restart from leaving two chains that decrement
        // the counter twice a second.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * On failure the toast shows both the error code and the message, and resetCountdown puts the
     * button back to its idle state.
     */
    private void sendGetMsg(String mobile) {
        AppService.Instance().requestAuthCode(mobile, new AppService.SendCodeCallback() {
            @Override
            public void onUiSuccess() {
                requestAuthCode();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(RegisterActivity.this, getString(R.string.auth_code_request_failure, code, msg), Toast.LENGTH_SHORT).show();
                resetCountdown();
            }
        });
    }

    /**
     * Works whether or not a countdown was running, because removeCallbacks is guarded by the null
     * check.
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
     * At zero nothing is written, which leaves the final label to the caller.
     */
    private void updateCountdownText() {
        if (countdownSeconds > 0) {
            binding.tvGetCode.setText(getString(R.string.retry_after_seconds, countdownSeconds));
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the Runnable's view updates run there.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable;
    private int countdownSeconds = 60;

    /**
     * Confirming only ticks the agreement box, so the user has to press register again to submit;
     * cancelling leaves the box unchecked.
     */
    private void showProtocolDialog() {
        ProtocolDialog dialog = new ProtocolDialog.Builder(this)
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                    binding.cbAgreement.setChecked(true);
                })
                .create();
        dialog.show();
    }

    private void setAgreement() {
        // Spans index this text with end-exclusive offsets: 13 to 17 covers 隐私政策 (privacy policy),
        // and 18 to 24 covers the final 用户使用协议 (user agreement), skipping the 和 at index 17. Any
        // edit to the text means recomputing these offsets.
        SpannableString md = new SpannableString("请阅读并同意和用户使用协议隐私政策和用户使用协议");
        ForegroundColorSpan fc = new ForegroundColorSpan(getResources().getColor(R.color.color_58DBFF));
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.color_58DBFF));
        md.setSpan(fc, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        md.setSpan(color, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WfcWebViewActivity.loadUrl(RegisterActivity.this, getString(R.string.privacy_agreement), "https://chat-app.example/user_privacy.html");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WfcWebViewActivity.loadUrl(RegisterActivity.this, getString(R.string.user_agreement), "https://chat-app.example/user_agreement.html");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        md.setSpan(clickableSpan, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        md.setSpan(clickableSpan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the background that would otherwise appear on a pressed span.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        binding.tvAgreement.setText(md);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.back_arrow_white;
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.white);
    }
}
