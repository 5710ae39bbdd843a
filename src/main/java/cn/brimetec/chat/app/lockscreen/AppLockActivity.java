/*
 * Lock screen that asks for the app-lock password as either a six-digit PIN or a drawn pattern,
 * chosen by the lock type stored in AppLockManager. On opening it writes an "AppPass" flag keyed
 * by the current user id, and a correct entry removes that flag and finishes the activity. Digit
 * taps go through onKeyPress, which fills a buffer and redraws six dots via setPassRot, while two
 * pattern views report completed patterns to listeners that verify only while isVerifyingPassword
 * is true. showVerifyPasswordView must run before any input is checked, because it sets that flag
 * and shows the matching input container.
 */
package cn.brimetec.chat.app.lockscreen;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class AppLockActivity extends BaseActivity{
    private static final int REQUEST_CODE_SELECT_SCREENSAVER = 1001;
    /**
     * Lock type read once in initViews; the show methods query lockManager again instead of using
     * this copy.
     */
    int currentLockType;
    private AppLockManager lockManager;

    private PatternLockView patternLockView;
    private PatternLockerView patternLockerView;
    private View digitPasswordContainer;
    private View patternPasswordContainer;
    private TextView[] passwordViews;
    private Button key0Button;
    private TextView keyDeleteButton;
    private TextView tvError;
    private TextView tvCancel;
    private ImageView ivInputPass;

    private String tempPassword = null;
    private boolean isPasswordSet = false;
    private boolean isVerifyingPassword = false;
    /**
     * Number of digits entered so far, from 0 to numPassLength; it also indexes passwordViews, so
     * it must stay below the array length of six.
     */
    private int passwordIndex = 0;
    /**
     * Must match the six dot views built in initViews, since setPassRot indexes passwordViews up
     * to this value minus one.
     */
    private int numPassLength = 6;
    /**
     * Buffer of the digits typed for the current attempt; it is cleared after a wrong six-digit
     * entry and by clearPassword.
     */
    private StringBuilder fistPass = new StringBuilder();
    private StringBuilder twoPass = new StringBuilder();
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_app_lock;
    }
    @Override
    protected void initViews() {
        // The flag stays stored from the moment the screen opens until closeAppPass removes it
        // after a correct password.
        SpUtils.getInstance().save(this,"AppPass"+ ChatManager.Instance().getUserId(),"1");

        lockManager = AppLockManager.getInstance(this);
        currentLockType = lockManager.getLockType();

        patternLockView = findViewById(R.id.patternLockView);

        ivInputPass = findViewById(R.id.ivInputPass);
        tvError = findViewById(R.id.tvError);
        passwordViews = new TextView[6];
        passwordViews[0] = findViewById(R.id.password1);
        passwordViews[1] = findViewById(R.id.password2);
        passwordViews[2] = findViewById(R.id.password3);
        passwordViews[3] = findViewById(R.id.password4);
        passwordViews[4] = findViewById(R.id.password5);
        passwordViews[5] = findViewById(R.id.password6);

        patternLockerView = findViewById(R.id.patternLockerView);
        tvCancel = findViewById(R.id.tvCancel);

        digitPasswordContainer = findViewById(R.id.digitPasswordContainer);
        patternPasswordContainer = findViewById(R.id.patternPasswordContainer);

        // Confirm hides the keypad and resets the dot count to zero, but leaves the digits already
        // in fistPass untouched.
        findViewById(R.id.keyConfirm).setOnClickListener(v -> {
            if (digitPasswordContainer != null) {
                digitPasswordContainer.setVisibility(View.GONE);
            }
            tvError.setText("");
            passwordIndex = 0;
            setPassRot();
        });
        key0Button = findViewById(R.id.key0);
        keyDeleteButton = findViewById(R.id.keyDelete);

        ivInputPass.setOnClickListener(v -> {
            if (isPasswordSet) {
                showVerifyPasswordView();
            }
        });
        tvCancel.setOnClickListener(v -> {
            if (patternPasswordContainer != null) {
                patternPasswordContainer.setVisibility(View.GONE);
            }
            tvCancel.setVisibility(View.GONE);
            tvError.setText("");
        });



        // finish() does not return, so when no password is set the verify view below is still
        // prepared before the activity closes.
        isPasswordSet = lockManager.isPasswordSet();
        if (!isPasswordSet){
            finish();
        }
        showVerifyPasswordView();
    }
    @Override
    protected void initListeners() {

        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView patternLockerView) {

            }

            @Override
            public void onChange(PatternLockerView patternLockerView, List<Integer> list) {

            }

            // The pattern arrives as a list of node indexes, which are joined into one string and
            // compared with the stored password; for example nodes 0, 1, 2, 5 become "0125".
            @Override
            public void onComplete(PatternLockerView patternLockerView, List<Integer> list) {
                StringBuilder sb = new StringBuilder();
                // Fewer than four nodes, or a null list, is rejected before any verification.
                if(list != null && list.size()>= 4){
                    for (Integer integer : list) {
                        sb.append(integer);
                    }
                    // Outside verify mode a valid pattern is accepted silently and nothing is
                    // checked.
                    if (isVerifyingPassword){
                        if (lockManager.verifyPassword(sb.toString())) {
                            closeAppPass();
                            finish();
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("密码错误，请重新绘制");
                        }
                    }
                } else {
                    tvError.setText("至少连接4个点,请重试");
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClear(PatternLockerView patternLockerView) {

            }
        });

        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                tvError.setVisibility(View.GONE);
            }

            // PatternLockView hands over a finished pattern string, and it is verified only in
            // verify mode, like the other pattern view.
            @Override
            public void onPatternComplete(String pattern) {
                if (isVerifyingPassword) {
                    if (lockManager.verifyPassword(pattern)) {
                        // 验证成功
                        closeAppPass();
                        finish();
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("密码错误，请重新绘制");
                    }
                }
            }

            // Errors reported by PatternLockView get a retry suffix and are shown in the same
            // error line.
            @Override
            public void onPatternError(String error) {
                tvError.setText(error + ",请重试");
                tvError.setVisibility(View.VISIBLE);
            }
        });
        // 数字密码按钮监听
        for (int i = 1; i <= 9; i++) {
            // Keys 1 to 9 are looked up by resource name "key1" to "key9"; a missing id yields no
            // button and that key is skipped.
            int resId = getResources().getIdentifier("key" + i, "id", getPackageName());
            Button keyButton = findViewById(resId);
            if (keyButton != null) {
                // For 1 to 9 the modulo leaves the value unchanged, so each key sends its own
                // digit.
                int finalI = i % 10;
                keyButton.setOnClickListener(v -> onKeyPress(finalI));
            }
        }

        // 监听0按钮
        if (key0Button != null) {
            key0Button.setOnClickListener(v -> onKeyPress(0));
        }

        if (keyDeleteButton != null) {
            keyDeleteButton.setOnClickListener(v -> onDeletePress());
        }
    }

    /**
     * Taps beyond six digits are ignored; the sixth digit triggers verification at once with no
     * confirm step. For example typing 1,2,3,4,5,6 sets passwordIndex to 6, resets it to 0,
     * empties the dots and checks "123456".
     */
    private void onKeyPress(int key) {
        if (passwordIndex < numPassLength) {
            passwordIndex++;
            setPassRot();
            if (TextUtils.isEmpty(fistPass.toString()) || fistPass.length() < numPassLength) {
                fistPass.append(key);
                if (passwordIndex == numPassLength) {
                    passwordIndex = 0;
                    setPassRot();
                    // Verification is gated on a password being set rather than on
                    // isVerifyingPassword.
                    if (isPasswordSet ){
                        if (lockManager.verifyPassword(fistPass.toString())) {
                            closeAppPass();
                            finish();
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            fistPass.setLength(0);
                        }
                    }
                }
            }
        }
    }
    /**
     * Fills the first passwordIndex dots and empties the rest; with passwordIndex 2, dots 0 and 1
     * are filled and dots 2 to 5 are empty.
     */
    private void setPassRot() {
        for (int i = 0; i < passwordIndex; i++) {
            passwordViews[i].setBackgroundResource(R.drawable.pass_rot_yes);
        }
        if (passwordIndex < numPassLength) {
            for (int i = numPassLength - 1; i >= passwordIndex; i--) {
                passwordViews[i].setBackgroundResource(R.drawable.pass_rot_no);
            }
        }
    }
    /**
     * Removes the last entered digit: after decrementing, passwordIndex points at the final
     * character of fistPass, since both grow together in onKeyPress.
     */
    private void onDeletePress() {
        if (passwordIndex > 0) {
            passwordIndex--;
            setPassRot();
            if (TextUtils.isEmpty(fistPass.toString()) || fistPass.length() < numPassLength) {
                fistPass.deleteCharAt(passwordIndex);
            } else if (!TextUtils.isEmpty(twoPass.toString()) && twoPass.length() > 0) {
                twoPass.deleteCharAt(passwordIndex);
            }
            if (passwordIndex == 0 ){
                keyDeleteButton.setText("删除");
            }else{
                keyDeleteButton.setText("删除");
            }
        } else {
            if (digitPasswordContainer != null) {
                digitPasswordContainer.setVisibility(View.INVISIBLE);
            }
            tvError.setText("");
        }
    }

    /**
     * Resets the count and buffer without redrawing the dots, so callers that need the dots
     * cleared must call setPassRot.
     */
    private void clearPassword() {
        passwordIndex = 0;
        fistPass.setLength(0);
    }

    /**
     * 显示密码验证界面
     */
    private void showVerifyPasswordView() {
        // Setting this flag is what lets the pattern listeners verify input; without it completed
        // patterns are ignored.
        isVerifyingPassword = true;
        tvError.setVisibility(View.GONE);
        // Any lock type other than LOCK_TYPE_DIGIT falls through to the pattern view.
        if (lockManager.getLockType() == AppLockManager.LOCK_TYPE_DIGIT) {
            showDigitPasswordVerify();
        } else {
            showPatternPasswordVerify();
        }
    }

    private void showDigitPasswordVerify() {
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.VISIBLE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.GONE);
        }
        clearPassword();
    }

    private void showPatternPasswordVerify() {
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.GONE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.VISIBLE);
            // The cancel link is shown only when the pattern container exists, since tvCancel
            // hides that container.
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    private void showSetupPasswordView() {
        // Clearing the flag turns the pattern listeners into no-ops for verification.
        isVerifyingPassword = false;
        if (lockManager.getLockType() == AppLockManager.LOCK_TYPE_DIGIT) {
            showDigitPasswordSetup();
        } else {
            showPatternPasswordSetup();
        }
    }

    private void showDigitPasswordSetup() {
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.VISIBLE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.GONE);
        }
        clearPassword();
    }

    private void showPatternPasswordSetup() {
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.GONE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.VISIBLE);
        }

        // 清除之前的图案
        patternLockView.clearPattern();
    }

    @Override
    protected void initVariables() {

    }
    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected View getContentView() {
        return null;
    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base setup so these full-screen and transparent navigation bar settings
        // take effect last.
        ImmersionBar.with(this)
                .fullScreen(true)
                .navigationBarColor(com.vachel.editor.R.color.transparent)
                .init();
    }
    protected void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
    }
    @Override
    protected boolean shouldUseBaseToolbar() {
        return false;
    }
    /**
     * super is not called, so back only hides the inputs and the error line and keeps the lock
     * screen open.
     */
    @Override
    public void onBackPressed() {
        tvError.setVisibility(View.GONE);
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.GONE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Removes the flag written in initViews for the same user id, marking the lock as passed.
     */
    private void closeAppPass(){
        SpUtils.getInstance().remove(this,"AppPass"+ChatManager.Instance().getUserId());
    }
}
