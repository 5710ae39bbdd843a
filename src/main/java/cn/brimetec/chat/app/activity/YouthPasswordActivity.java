/*
 * Collects a password to turn teen mode on or off, chosen by the boolean youth_open extra, which
 * defaults to true. When turning it on, the first complete entry is held in password and the
 * screen switches to a confirm prompt. A matching second entry is saved under the youth_open
 * preference key, and OpenTeenmodePageActivity is opened. When turning it off, a complete entry is
 * checked against the stored value, and a match clears that value to an empty string. A non-empty
 * password is the only marker of the confirm step, so the listener and the back handling both read
 * it through isConfirmStyle.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brimetec.chat.app.widget.PasswordEditText;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class YouthPasswordActivity extends BaseActivity {

    private static final String TAG = "YouthPasswordActivity";

    View viewStatus;
    TextView mTvTitle;
    TextView mTvActionHint;
    TextView mTvPasswordHint;
    TextView mTvForget;
    PasswordEditText mPasswordView;
    TextView mTvContract;
    CheckBox cbAgreement;

    /**
     * True for the set-and-confirm flow, false for the disable flow; it is read once from the
     * intent in initViews.
     */
    private boolean enableYouthModel;
    /**
     * The first entry waiting for confirmation; it is null or empty while the screen is on the
     * first step.
     */
    private String password;

    /**
     * Pass true to set a new password and enable teen mode, or false to check the stored password
     * and disable it.
     */
    public static void launch(Context context, boolean youth_open) {
        Intent intent = new Intent(context, YouthPasswordActivity.class);
        intent.putExtra("youth_open", youth_open);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_youth_password;
    }

    @Override
    protected View getContentView() {
        // No prebuilt view is supplied here because the layout is given by id in
        // getContentViewLayoutID.
        return null;
    }

    @Override
    protected void initViews() {
        // Views are looked up by hand here, so the listener and the back handling below depend on
        // these fields being filled first.
        viewStatus = findViewById(R.id.view_status);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvActionHint = (TextView) findViewById(R.id.tv_action_hint);
        mTvPasswordHint = (TextView) findViewById(R.id.tv_password_hint);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mPasswordView = (PasswordEditText) findViewById(R.id.password_view);
        mTvContract = (TextView) findViewById(R.id.tv_contract);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);

        findViewById(com.lqr.imagepicker.R.id.tv_cancel).setOnClickListener(v -> {
            finish();
        });

        Intent intent = getIntent();
        // A missing extra defaults to the enable flow.
        enableYouthModel = intent.getBooleanExtra("youth_open", true);
        mTvTitle.setText(enableYouthModel ? R.string.setting_password : R.string.disable_youth_model);
        mTvActionHint.setText(enableYouthModel ? R.string.please_input_four_num_password : R.string.please_input_password);
        mTvPasswordHint.setText(enableYouthModel ? R.string.twice_input_password_different : R.string.input_password_error);
        mTvPasswordHint.setVisibility(View.INVISIBLE);
        // The contract text shows only in the disable flow.
        mTvContract.setVisibility(enableYouthModel ? View.INVISIBLE : View.VISIBLE);

        mPasswordView.setPasswordListener(new PasswordEditText.PasswordListener() {
            @Override
            public void onPasswordChange(boolean inputFinished) {
                if (inputFinished) {
                    if (enableYouthModel) {
                        // This is the second complete entry, so it is compared with the first.
                        if (isConfirmStyle()) {
                            if (password.equals(mPasswordView.getPassword())) {
                                // The password itself is stored as the flag, so any non-empty
                                // value marks teen mode as on.
                                SpUtils.getInstance().save(YouthPasswordActivity.this, "youth_open", password);
                                ToastUtils.showShort("开起成功！");
                                YouthPasswordActivity.this.finish();
                                Intent intent=new Intent(YouthPasswordActivity.this,OpenTeenmodePageActivity.class);
                                startActivity(intent);
                            } else {
                                passwordError();
                            }
                        } else {
                            // On the first complete entry, the digits are remembered and the user
                            // is asked to enter them again.
                            changeUiToConfirmStyle();
                        }

                    } else {
                        // The disable flow compares the entry with the saved password; a wrong
                        // entry only shows a toast and does not clear the field.
                        if (SpUtils.getInstance().getString(YouthPasswordActivity.this, "youth_open", "").equals(mPasswordView.getPassword())) {
                            ToastUtils.showShort("关闭成功！");
                            // Saving an empty string turns teen mode off, because readers test the
                            // value for emptiness.
                            SpUtils.getInstance().save(YouthPasswordActivity.this, "youth_open", "");
                            YouthPasswordActivity.this.finish();
                        } else {
                            ToastUtils.showShort("密码不对！");
                        }
                    }
                } else {
                    // Hides a visible error hint once the user starts typing again after
                    // passwordError cleared the field.
                    if (mTvPasswordHint.getVisibility() == View.VISIBLE && mPasswordView.getPasswordLength() > 0) {
                        mTvPasswordHint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Shows the mismatch hint and empties the field for another try; password is kept, so the
     * screen stays on the confirm step.
     */
    private void passwordError() {
        mTvPasswordHint.setVisibility(View.VISIBLE);
        mPasswordView.clearPassword();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    private void changeUiToConfirmStyle() {
        // The entry must be read before clearPassword wipes it.
        password = mPasswordView.getPassword();
        mTvTitle.setText(R.string.confirm_password);
        mTvActionHint.setText(R.string.please_input_password_again);
        mPasswordView.clearPassword();
        mTvPasswordHint.setVisibility(View.INVISIBLE);
    }

    private void changeUiToSettingStyle() {
        // Clearing password returns the screen to the first step, because isConfirmStyle then
        // returns false.
        password = null;
        mTvTitle.setText(R.string.setting_password);
        mTvActionHint.setText(R.string.please_input_four_num_password);
        mPasswordView.clearPassword();
        mTvPasswordHint.setVisibility(View.INVISIBLE);
    }

    private boolean isConfirmStyle() {
        return !TextUtils.isEmpty(password);
    }

    public void onViewClicked(View view) {
        if (view.getId() == com.lqr.imagepicker.R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (!enableYouthModel || !isConfirmStyle()) {
            super.onBackPressed();
        }
        // On the confirm step of the enable flow, back returns to the first entry instead of
        // leaving the screen.
        if (enableYouthModel) {
            if (isConfirmStyle()) {
                changeUiToSettingStyle();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void doSuccessLogic() {
        finish();
    }

    @Override
    public void finish() {
        // Hides the keyboard before the screen closes; every exit path here goes through finish.
        mPasswordView.hideSoftInput();
        super.finish();
    }
}
