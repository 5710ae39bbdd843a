/*
 * Runs the login screen, which has two tabs sharing one phone-number field: tab 1 logs in with a
 * password and tab 2 with an SMS code. initViews binds views, wires listeners, builds the
 * agreement text, asks for notification permission and starts the GY SDK. The text watchers and
 * selectTab turn the login and code buttons on or off. A login click runs only when the agreement
 * box is checked, and dispatches on loginType to password or SMS login through AppService. On
 * success, either path connects the chat manager, stores the user id and token in KeyStoreUtil,
 * opens MainActivity and finishes this screen.
 */
package cn.brimetec.chat.app.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.activity.PasswordResetActivity;
import cn.brimetec.chat.app.activity.RegisterActivity;
import cn.brimetec.chat.app.login.model.LoginResult;
import cn.brimetec.chat.app.main.AgreementActivity;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.misc.KeyStoreUtil;
import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.app.widget.ProtocolDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.utils.CheckNotifyPermissionUtils;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.SimpleTextWatcher;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.uikit.permission.PermissionKit;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyConfig;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Screen state is kept in fields. loginType picks the active tab, and countdownRunnable with
 * countdownSeconds drives the 60-second wait before another code request.
 */
public class LoginActivity extends BaseActivity {

    EditText accountEditText;

    EditText authCodeEditText;

    Button loginButton;


    EditText passwordEditText;

    LinearLayout llCode;
    LinearLayout llPass;

    LinearLayout tab1;
    LinearLayout tab2;
    ImageView iv_line1;
    ImageView iv_line2;

    ImageView iv_login_bg;


    TextView tvAgreement;
    CheckBox checkBox;
    boolean isLookPass;
    ImageView ivLookPass;

    View viewStatus;

    /**
     * Holds the current instance from initViews until onDestroy sets it back to null.
     */
    public static LoginActivity activity;

    /**
     * Runs the countdown ticks on the thread that creates the activity, so each tick can touch
     * views directly.
     */
    private Handler handler = new Handler();

    private Runnable countdownRunnable;

    /**
     * Reset to 60 on each code request and by resetCountdown. Each tick lowers it by one until it
     * reaches 0.
     */
    private int countdownSeconds = 60; // 倒计时秒数

    TextView requestAuthCodeButton;


    /**
     * 1 selects the password tab and 2 selects the SMS code tab. The login click, the account
     * watcher and selectTab all branch on it.
     */
    int loginType = 1;

    /**
     * Wires every click and text listener, so it must run after bindViews has filled the fields it
     * touches.
     */
    private void bindEvents() {
        findViewById(R.id.tv_forgot).setOnClickListener(v -> authCodeLogin());
        findViewById(R.id.tv_register).setOnClickListener(v -> register());
        findViewById(R.id.loginButton).setOnClickListener(v -> {
            // With the box unchecked, no login runs. The protocol dialog's confirm only ticks the
            // box, so the user has to tap login again.
            if (checkBox.isChecked()) {
                if (loginType == 1) {
                    login();
                } else {
                    loginMsg();
                }
            } else {

                showProtocolDialog();
            }
        });
        // Each password edit re-checks whether both fields are non-empty, so the login button
        // follows both fields.
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                inputPassword(s);
            }
        });

        tab1.setOnClickListener(v -> {
            loginType = 1;
            selectTab();
        });
        tab2.setOnClickListener(v -> {
            loginType = 2;
            selectTab();

        });
        requestAuthCodeButton.setOnClickListener(v -> requestAuthCode());
        accountEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                inputPhoneNumber(s);
                // Only the password tab needs a password before login.
                if (loginType == 1) {
                    inputAccount(s);
                }
            }
        });

        ivLookPass.setOnClickListener(v -> lookPassWord());
        // Tapping the agreement text flips the checkbox, so the whole line acts as a toggle.
        findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked());
        });

        // AgreementActivity opens on top of this screen when the stored flag is missing or false.
        // Nothing in this class sets the flag.
        boolean hasReadUserAgreement = SpUtils.getInstance().getBoolean(this, "hasReadUserAgreement", false);
        if (!hasReadUserAgreement) {
            showAgreement();
        }
        getOaid();
    }

    /**
     * Finds every view by id and stores it in a field. The fast-login click starts the GY SDK
     * pre-login flow in initGysdkNew.
     */
    private void bindViews() {
        viewStatus = findViewById(R.id.view_status);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        checkBox = (CheckBox) findViewById(R.id.cb_agreement);
        loginButton = (Button) findViewById(R.id.loginButton);
        accountEditText = (EditText) findViewById(R.id.phoneNumberEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);


        llCode = (LinearLayout) findViewById(R.id.ll_code);
        llPass = (LinearLayout) findViewById(R.id.ll_pass);


        tab1 = (LinearLayout) findViewById(R.id.tab1);
        tab2 = (LinearLayout) findViewById(R.id.tab2);


        iv_line1 = (ImageView) findViewById(R.id.iv_line_1);
        iv_line2 = (ImageView) findViewById(R.id.iv_line_2);


        requestAuthCodeButton = (TextView) findViewById(R.id.requestAuthCodeButton);
        authCodeEditText = (EditText) findViewById(R.id.authCodeEditText);

        iv_login_bg = (ImageView) findViewById(R.id.iv_login_bg);

        ivLookPass = (ImageView) findViewById(R.id.iv_look_pass);
        findViewById(R.id.fast_login).setOnClickListener(v -> initGysdkNew());

    }

    /**
     * Shows the underline, input row and background for the current tab. On tab 1, the login
     * button state is also recomputed from both fields.
     */
    private void selectTab() {
        if (loginType == 1) {
            inputAccount(accountEditText.getText());
            iv_line1.setVisibility(View.VISIBLE);
            iv_line2.setVisibility(View.INVISIBLE);

            llPass.setVisibility(View.VISIBLE);
            llCode.setVisibility(View.INVISIBLE);

            iv_login_bg.setImageResource(R.mipmap.login_tab_bg1);
        } else {
            // The SMS tab enables login regardless of field contents, because loginMsg checks the
            // number and code lengths on click instead.
            loginButton.setEnabled(true);
            iv_line2.setVisibility(View.VISIBLE);
            iv_line1.setVisibility(View.INVISIBLE);
            llCode.setVisibility(View.VISIBLE);
            llPass.setVisibility(View.INVISIBLE);
            iv_login_bg.setImageResource(R.mipmap.login_tab_bg2);
        }
    }

    /**
     * Each tap flips isLookPass and swaps the input type between visible and masked text, with the
     * matching icon.
     */
    private void lookPassWord() {
        isLookPass = !isLookPass;
        if (isLookPass) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivLookPass.setImageResource(R.mipmap.login_plaintext_icon);
        } else {
            ivLookPass.setImageResource(R.mipmap.login_ciphertext_icon);
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so no destroyed instance stays reachable through it.
        activity=null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_acitivity;
    }


    /**
     * The order matters: bindViews fills the fields that bindEvents and setAgreement use.
     */
    @Override
    protected void initViews() {
        activity = this;
        // Drops the stored "localNicknameColor" value each time the login screen starts.
        SpUtils.getInstance().remove(this, "localNicknameColor");
        bindViews();
        bindEvents();
        setAgreement();

        // A caller that sets isKickedOff to true gets an information dialog with a single dismiss
        // button.
        if (getIntent().getBooleanExtra("isKickedOff", false)) {
            new MaterialDialog.Builder(this)
                .content(R.string.kicked_off_message)
                .negativeText(R.string.kicked_off_confirm)
                .build()
                .show();
        }
        // On API 33 and later, notifications need the POST_NOTIFICATIONS runtime permission,
        // requested through PermissionKit with an empty result callback. Older versions check
        // whether notifications are enabled and, if not, explain and offer the settings page.
        if (Build.VERSION.SDK_INT >= 33) {
            String[] requestPermissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
            PermissionKit.PermissionReqTuple[] reqPermissions = PermissionKit.buildRequestPermissionTuples(this, requestPermissions);

            PermissionKit.checkThenRequestPermission(this, this.getSupportFragmentManager(), reqPermissions,
                granted -> {

                });
        } else {

            if (!CheckNotifyPermissionUtils.checkNotifyPermission(this)) {
                notifyDialog();
            }
        }
         initGysdk();
    }

    /**
     * Cancel only closes the dialog. Confirm asks CheckNotifyPermissionUtils to open the system
     * notification settings.
     */
    private void notifyDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);

        builder.setTitle("通知开启提示").setContent("检查到当前应用未开启通知，开启后才能有消息提示")
            .setConfirmText("去开启")
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(getResources().getColor(R.color.red))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(() -> {
                CheckNotifyPermissionUtils.tryJumpNotifyPage(this);
            });

        builder.create().show();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // viewStatus stays null until bindViews has run, so before that only the base immersion
        // setup applies.
        if (!this.isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).fullScreen(true).navigationBarColor(com.vachel.editor.R.color.transparent).init();
        }
    }

    void inputPhoneNumber(Editable s) {
        // The button is enabled only for exactly 11 characters after trimming, and only while no
        // countdown runnable exists. The runnable is created on a request and set back to null when
        // the countdown ends or by resetCountdown, so while it exists, typing here can only disable
        // the button.
        if (s.toString().trim().length() == 11 && countdownRunnable == null) {
            requestAuthCodeButton.setEnabled(true);
        } else {
            requestAuthCodeButton.setEnabled(false);
        }
    }

    /**
     * Enables login only when both the account and password fields are non-empty. For example,
     * "13800138000" with an empty password leaves it disabled.
     */
    void inputAccount(Editable s) {
        if (TextUtils.isEmpty(passwordEditText.getText()) || TextUtils.isEmpty(s)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Mirrors inputAccount from the password side, so either field's watcher reaches the same
     * result.
     */
    void inputPassword(Editable s) {
        if (TextUtils.isEmpty(accountEditText.getText()) || TextUtils.isEmpty(s)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * The forgot-password link calls this and opens PasswordResetActivity.
     */
    void authCodeLogin() {
        PasswordResetActivity.launch(this);
    }

    void register() {
        RegisterActivity.launch(this);
    }

    /**
     * Checks the trimmed inputs before any network call. "1380013800" (10 digits) fails the length
     * check, and the password "12345" (5 characters) fails the minimum of 6.
     */
    void login() {
        String phoneNumber = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            ToastUtils.showShort("请输入11位手机号");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showShort("请输入6位以上密码");
            return;
        }


        // A non-cancelable progress dialog blocks the screen until a callback dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content(R.string.login_progress)
            .progress(true, 10)
            .cancelable(false)
            .build();
        dialog.show();
        AppService.Instance().passwordLogin(phoneNumber, password, new AppService.LoginCallback() {
            @Override
            public void onUiSuccess(LoginResult loginResult) {
                // If the activity is already finishing, the callback does nothing further.
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();

                // Connects with the returned user id and token before saving them.
                ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());
                // A failure to store the user id or token is only printed, so navigation to
                // MainActivity still goes ahead.
                try {
                    KeyStoreUtil.saveData(LoginActivity.this, "wf_userId", loginResult.getUserId());
                    KeyStoreUtil.saveData(LoginActivity.this, "wf_token", loginResult.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops the login screens from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();

                // Shows the server message as-is. The fields are not cleared, so the user can
                // retry at once.
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

        });

    }


    /**
     * SMS login requires an 11-character trimmed number and exactly 6 code characters. "12345" or
     * "1234567" as a code is rejected before any request.
     */
    void loginMsg() {
        String phoneNumber = accountEditText.getText().toString().trim();
        String authCode = authCodeEditText.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (authCode.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling login while the request is in flight prevents a second submission. Both
        // callbacks turn it back on.
        loginButton.setEnabled(false);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content(R.string.login_progress)
            .progress(true, 100)
            .cancelable(false)
            .build();
        dialog.show();
        AppService.Instance().smsLogin(phoneNumber, authCode, new AppService.LoginCallback() {
            @Override
            public void onUiSuccess(LoginResult loginResult) {
                loginButton.setEnabled(true);
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();
                ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken());

                try {
                    KeyStoreUtil.saveData(LoginActivity.this, "wf_userId", loginResult.getUserId());
                    KeyStoreUtil.saveData(LoginActivity.this, "wf_token", loginResult.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loginButton.setEnabled(true);
            }

        });
    }

    /**
     * The button is disabled and shows 60 right away, and the code request is sent at once. The
     * first tick comes one second later. Ticks lower the count 60→59…→1→0, and the tick that
     * reaches 0 restores the label, re-enables the button and clears the runnable, about 60
     * seconds in total.
     */
    void requestAuthCode() {
        String phoneNumber = accountEditText.getText().toString().trim();

        // 禁用按钮，开始倒计时
        requestAuthCodeButton.setEnabled(false);
        countdownSeconds = 60; // 重置倒计时秒数
        updateCountdownText();

        // The runnable is built when none exists. The end of the countdown and resetCountdown
        // clear it, so the next request builds a fresh one.
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Once the activity is finishing, the tick returns without reposting, which
                    // ends the chain.
                    if (isFinishing()) {
                        return;
                    }
                    countdownSeconds--;
                    // updateCountdownText writes nothing at 0, so the last tick's label comes from
                    // the else branch below.
                    updateCountdownText();

                    if (countdownSeconds > 0) {
                        handler.postDelayed(this, 1000); // 每秒更新一次
                    } else {
                        requestAuthCodeButton.setText(getString(R.string.requesting_auth_code));
                        requestAuthCodeButton.setEnabled(true); // 倒计时结束后启用按钮
                        countdownRunnable = null;
                    }
                }
            };
        }
        handler.postDelayed(countdownRunnable, 1000); // 开始倒计时

        // The request starts in parallel with the countdown. Success changes nothing, so the
        // countdown simply runs out.
        AppService.Instance().requestAuthCode(phoneNumber, new AppService.SendCodeCallback() {
            @Override
            public void onUiSuccess() {
                // 短信发送成功
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // 短信发送失败，重置按钮状态
                Toast.makeText(LoginActivity.this, getString(R.string.auth_code_request_failure, code, msg), Toast.LENGTH_SHORT).show();
                resetCountdown(); // 重置倒计时
            }
        });
    }

    /**
     * Only positive counts are written, so the final tick does not briefly show 0 before the label
     * is restored.
     */
    private void updateCountdownText() {
        if (countdownSeconds > 0) {
            requestAuthCodeButton.setText(getString(R.string.retry_after_seconds, countdownSeconds));
        }
    }

    /**
     * Stops any pending tick and restores the button label, state and count. Clearing the runnable
     * lets inputPhoneNumber and the next request treat the countdown as over.
     */
    private void resetCountdown() {
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        requestAuthCodeButton.setText(R.string.requesting_auth_code);
        requestAuthCodeButton.setEnabled(true);
        countdownSeconds = 60;
        countdownRunnable = null;
    }


    /**
     * Colors and links two ranges of the agreement sentence. The ranges use exclusive ends, so
     * indices 13 to 16 open the privacy page and 18 to 23 open the user agreement page, each in
     * WfcWebViewActivity.
     */
    private void setAgreement() {
        SpannableString spanStr = new SpannableString("请阅读并同意和用户使用协议隐私政策和用户使用协议");
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_58DBFF));
        // Each range needs its own span object, so two identical color spans are created.
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_58DBFF));
        spanStr.setSpan(span1, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(span2, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickablePri = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WfcWebViewActivity.loadUrl(LoginActivity.this, getString(R.string.privacy_agreement), "https://messenger.example/user_privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline so only the color marks the links.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WfcWebViewActivity.loadUrl(LoginActivity.this, getString(R.string.user_agreement), "https://messenger.example/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spanStr.setSpan(clickablePri, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickableUser, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
        // highlight hides the tap flash.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvAgreement.setText(spanStr);
    }

    /**
     * Cancel leaves the box unchecked. Confirm ticks it without logging in.
     */
    private void showProtocolDialog() {
        new ProtocolDialog.Builder(this)
            .setCancelClickListener(() -> {

            })
            .setConfirmClickListener(() -> {
                checkBox.setChecked(true);
            })
            .create().show();
    }

    private void showAgreement() {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
    }

    /**
     * Runs preInit and then init with a callback that only logs the result. Nothing here waits for
     * that result.
     */
    private void initGysdk() {
        GYManager.getInstance().preInit(getApplicationContext());
        GYManager.getInstance().setDebug(true);
        GYManager.getInstance().init(GyConfig.with(getApplicationContext())
            .callBack(new GyCallBack() {
                @Override
                public void onSuccess(GYResponse response) {
                    Log.d(TAG, "init onSuccess response:" + response);
                }

                @Override
                public void onFailed(GYResponse response) {
                    Log.d(TAG, "init onFailed response:" + response);
                }
            })
            .build());
    }


    /**
     * Shows a loading dialog, starts init with a configuration that only logs its outcome, then
     * calls ePreLogin right away with 8000 and a callback, without waiting for init. Success opens
     * MyELoginActivityFullscreen and finishes this screen. Failure shows a toast and keeps the
     * user here. Either way, every loading dialog is closed.
     */
    private void initGysdkNew() {
        MLoadingDialog.show(this, "登录中...");
        GYManager.getInstance().init(GyConfig.with(getApplicationContext())
            .preLoginUseCache(true)
            .debug(false)
            .eLoginDebug(false)
            .channel("honor")
            .callBack(new GyCallBack() {
                @Override
                public void onSuccess(GYResponse response) {
                    Log.d(TAG, "init onSuccess response:" + response);
                }

                @Override
                public void onFailed(GYResponse response) {
                    Log.e(TAG, "init onFailed response:" + response);
                }
            })
            .build()
        );

        GYManager.getInstance().ePreLogin(8000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                MLoadingDialog.cancelAllLoadingDialog();
                Log.d(TAG, "初始化时 提前预登录成功 prelogin:" + response);
                Intent intent = new Intent(LoginActivity.this, MyELoginActivityFullscreen.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(GYResponse response) {
                MLoadingDialog.cancelAllLoadingDialog();
                Log.e(TAG, "初始化时 提前预登录失败 prelogin:" + response);
                ToastUtils.showShort("登录失败");

            }
        });
    }

    /**
     * Registers the identifier library and asks for the OAID asynchronously. Errors are ignored,
     * and only a non-empty result is saved.
     */
    private void getOaid() {
        DeviceIdentifier.register(getApplication());
        DeviceID.getOAID(getApplication(), new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    saveOaid(oaid);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {

            }
        });
    }

    /**
     * Stores the value under "userOaid", replacing any earlier value under that key.
     */
    private void saveOaid(String oaid) {
        SpUtils.getInstance().save(this, "userOaid", oaid);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * Returns false to the base class. Events are wired explicitly in initViews through
     * bindEvents.
     */
    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

}
