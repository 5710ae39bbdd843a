/*
 * Settings screen that either creates an app-lock password or, when one already exists, asks for
 * it and removes it through AppLockManager.closePassword; it also saves a screensaver image path
 * and toggles shake-to-lock. initViews reads whether a password is set and opens either verify
 * mode or digit setup, then initListeners wires two pattern widgets and a numeric keypad with six
 * progress dots. Numeric input is tracked by passwordIndex and two buffers: the first six digits
 * go into fistPass and the next six into twoPass, which are compared before saving. Pattern setup
 * instead holds the first drawing in tempPassword and compares the second drawing with it. A
 * successful save or removal finishes the activity.
 */
package cn.brimetec.chat.app.lockscreen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brimetec.chat.kit.BaseActivity;
import cn.wildfirechat.chat.R;

import com.blankj.utilcode.util.ToastUtils;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * 应用锁设置界面
 */
public class AppLockSettingActivityNew extends BaseActivity {
    
    /**
     * Request code that onActivityResult matches to recognise the result of the gallery pick.
     */
    private static final int REQUEST_CODE_SELECT_SCREENSAVER = 1001;
    
    private PatternLockView patternLockView;
    private Button setPatternPasswordButton;
    private TextView selectScreensaverButton;
    private Button enableShakeLockButton;
    /**
     * First pattern drawn during setup; null means the next drawing is the first one. Cleared
     * after a second drawing whether or not the two match, and whenever the password type is
     * switched.
     */
    private String tempPassword = null;
    /**
     * Snapshot of lockManager.isPasswordSet() taken in initViews; onKeyPress uses it to choose
     * between removing and setting a digit password.
     */
    private boolean isPasswordSet = false;
    /**
     * Becomes true only in showVerifyPasswordView; both pattern handlers use it to choose between
     * removal and two-step setup.
     */
    private boolean isVerifyingPassword = false;
    private TextView switchPasswordTypeButton;
    private TextView switchPasswordTypeButton1;
    View viewStatus;
    private PatternLockerView patternLockerView;
    @Override
    protected void initViews() {
        // lockManager must be assigned first, because the isPasswordSet check below and every
        // listener call into it.
        lockManager = AppLockManager.getInstance(this);
        currentLockType = lockManager.getLockType();
        patternLockView = findViewById(R.id.patternLockView);
        setPatternPasswordButton = findViewById(R.id.setPatternPasswordButton);
        selectScreensaverButton = findViewById(R.id.selectScreensaverButton);
        enableShakeLockButton = findViewById(R.id.enableShakeLockButton);
        switchPasswordTypeButton = findViewById(R.id.switchPasswordTypeButton);
        switchPasswordTypeButton1 = findViewById(R.id.switchPasswordTypeButton1);
        viewStatus  = findViewById(R.id.view_status);
        patternLockerView = findViewById(R.id.patternLockerView);
        // 初始化密码显示View
        passwordViews[0] = findViewById(R.id.password1);
        passwordViews[1] = findViewById(R.id.password2);
        passwordViews[2] = findViewById(R.id.password3);
        passwordViews[3] = findViewById(R.id.password4);
        passwordViews[4] = findViewById(R.id.password5);
        passwordViews[5] = findViewById(R.id.password6);
        // 初始化容器视图
        digitPasswordContainer = findViewById(R.id.digitPasswordContainer);
        patternPasswordContainer = findViewById(R.id.patternPasswordContainer);
        
        // 初始化按键
        key0Button = findViewById(R.id.key0);
        keyDeleteButton = findViewById(R.id.keyDelete);
        keyConfirmButton = findViewById(R.id.keyConfirm);
        
        // 检查是否已设置密码，如果已设置，则显示验证密码界面
        isPasswordSet = lockManager.isPasswordSet();
        // Verify mode: the stored lock type selects the keypad or the pattern pad, and a correct
        // entry removes the password.
        if (isPasswordSet) {
            // 已设置密码，显示验证密码界面
            showVerifyPasswordView();
            
            mTvToolbarTitle.setText("删除密码");
            // These calls run after showVerifyPasswordView has made switchPasswordTypeButton
            // visible, so in verify mode both type-switch buttons end up hidden.
            switchPasswordTypeButton.setVisibility(View.INVISIBLE);
            switchPasswordTypeButton1.setVisibility(View.INVISIBLE);
        } else {
            // 未设置密码，显示设置密码界面
            tempPassword = null;
            // Setup always starts on the digit keypad; the pattern pad is reached through
            // switchPasswordTypeButton.
            showDigitPasswordSetup();
        }
        // Leaving through the right toolbar action discards any half-entered input, since the
        // buffers live only in this activity.
        toolbarRightTv.setOnClickListener(v -> {
            finish();
        });
        // 加载设置
        loadSettings();
    }

    @Override
    protected void initListeners() {
        // Only onComplete acts in this listener: it joins the chosen point indices into the
        // pattern string that gets stored or compared.
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override public void onStart(PatternLockerView view) { }
            @Override public void onChange(PatternLockerView view, List<Integer> hitIndexList) { }
            @Override
            public void onComplete(PatternLockerView view, List<Integer> choosePatternList) {
                String pattern = "";
                // Fewer than four points is rejected with a toast, and tempPassword is left as it
                // was, so a pending first drawing still waits for its confirmation.
                if (choosePatternList == null || choosePatternList.size() < 4)  {
                    ToastUtils.showShort("至少连接4个点");
                }else {
                    StringBuilder sb = new StringBuilder();
                    // Indices are joined with no separator; for example, points [0, 1, 2, 5] give
                    // "0125".
                    for (int index : choosePatternList) {
                        sb.append(index);
                    }
                    pattern = sb.toString();
                    // In verify mode a match removes both stored passwords and closes the screen;
                    // a miss counts toward the three-failure lockout kept inside closePassword.
                    if (isVerifyingPassword) {
                        // 验证密码
                        if (lockManager.closePassword(pattern)) {
                            ToastUtils.showShort("密码验证成功");
                            finish();
                        } else {
                            ToastUtils.showShort("图案错误");
                        }
                    } else {
                        // 设置密码
                        if (tempPassword == null) {
                            // 第一次设置密码
                            tempPassword = pattern;
                            ToastUtils.showShort("请再次绘制图案");
                        } else {
                            // 第二次设置密码，确认密码
                            if (pattern.equals(tempPassword)) {
                                // 密码设置成功
                                lockManager.setPatternPassword(pattern);
                                // Saving the type makes later verification and isPasswordSet read
                                // the pattern key instead of the digit key.
                                lockManager.setLockType(AppLockManager.LOCK_TYPE_PATTERN);
                                ToastUtils.showShort("图案密码设置成功");
                                tempPassword = null;
                                finish();
                            } else {
                                // 密码不一致
                                ToastUtils.showShort("两次绘制的图案不一致");
                                // On a mismatch both drawings are dropped, and the next drawing is
                                // treated as a new first one.
                                tempPassword = null;
                            }
                        }
                    }
                }
            }

            @Override public void onClear(PatternLockerView view) { }
        });
        // Same verify/setup branching as the listener above; this view hands over the pattern
        // already as a string, and no minimum-length rule is applied here.
        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternComplete(String pattern) {
                // 用户完成图案绘制，处理密码验证或设置
                if (isVerifyingPassword) {
                    // 验证密码
                    if (lockManager.closePassword(pattern)) {
                        ToastUtils.showShort("密码验证成功");
                        finish();
                    } else {
                        ToastUtils.showShort("图案错误");
                    }
                } else {
                    // 设置密码
                    if (tempPassword == null) {
                        // 第一次设置密码
                        tempPassword = pattern;
                        ToastUtils.showShort("请再次绘制图案");
                    } else {
                        // 第二次设置密码，确认密码
                        if (pattern.equals(tempPassword)) {
                            // 密码设置成功
                            lockManager.setPatternPassword(pattern);
                            lockManager.setLockType(AppLockManager.LOCK_TYPE_PATTERN);
                            ToastUtils.showShort("图案密码设置成功");
                            tempPassword = null;
                            finish();
                        } else {
                            // 密码不一致
                            ToastUtils.showShort("两次绘制的图案不一致");
                            tempPassword = null;
                        }
                    }
                }
            }

            @Override
            public void onPatternError(String errorMessage) {
                // 图案绘制出错，显示错误信息
                Toast.makeText(AppLockSettingActivityNew.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        
        // 切换密码类型监听器
        switchPasswordTypeButton.setOnClickListener(v -> {
            // Only the pattern state is reset here; the digit buffers are cleared when
            // showDigitPasswordSetup runs again.
            currentLockType = AppLockManager.LOCK_TYPE_PATTERN;
            // 切换密码类型，清除临时密码
            tempPassword = null;
            showPatternPasswordSetup();
        });
        switchPasswordTypeButton1.setOnClickListener(v -> {
            currentLockType = AppLockManager.LOCK_TYPE_DIGIT;
            // 切换密码类型，清除临时密码
            tempPassword = null;
            showDigitPasswordSetup();
        });
        
        // 数字键盘监听器
        for (int i = 1; i <= 9; i++) {
            // Keys 1 to 9 are found by the resource names "key1" to "key9"; the null check skips
            // any that are not found. Key 0 is wired separately through key0Button.
            Button keyButton = findViewById(getResources().getIdentifier("key" + i, "id", getPackageName()));
            if (keyButton != null) {
                // Copied into a final local so each lambda keeps its own digit; i % 10 leaves the
                // values 1 to 9 unchanged.
                final int digit = i % 10;
                keyButton.setOnClickListener(v -> {
                    onKeyPress(digit);
                });
            }
        }
        
        // 0键和删除键监听器
        if (key0Button != null) {
            key0Button.setOnClickListener(v -> {
                onKeyPress(0);
            });
        }
        
        if (keyDeleteButton != null) {
            keyDeleteButton.setOnClickListener(v -> {
                onDeletePress();
            });
        }

        // 设置按钮：图案密码在绘制完成时处理，这里只显示提示信息
        setPatternPasswordButton.setOnClickListener(v -> {
            // Pattern input is handled when a drawing completes, so this button only shows a hint.
            Toast.makeText(this, "请直接绘制图案密码", Toast.LENGTH_SHORT).show();
        });
        
        // 选择屏保
        selectScreensaverButton.setOnClickListener(v -> {
            // Opens an image picker; the chosen image comes back to onActivityResult under
            // REQUEST_CODE_SELECT_SCREENSAVER.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_SELECT_SCREENSAVER);
        });
        
        // 启用摇一摇锁屏
        enableShakeLockButton.setOnClickListener(v -> {
            // 切换摇一摇锁屏状态
            boolean currentState = lockManager.isLockEnabled();
            // The persisted flag is flipped first, then the sensor listener is registered or
            // removed to match; currentState holds the value from before the flip.
            lockManager.setLockEnabled(!currentState);
            
            if (!currentState) {
                // 启用摇一摇锁屏
                lockManager.enableShakeLock(true);
                enableShakeLockButton.setText("关闭摇一摇锁屏");
                Toast.makeText(this, "摇一摇锁屏已开启", Toast.LENGTH_SHORT).show();
            } else {
                // 禁用摇一摇锁屏
                lockManager.enableShakeLock(false);
                enableShakeLockButton.setText("开启摇一摇锁屏");
                Toast.makeText(this, "摇一摇锁屏已关闭", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set from the stored type in initViews and changed by the two switch buttons.
     */
    int currentLockType ;
    private AppLockManager lockManager;
    
    // 数字密码相关变量
    private TextView[] passwordViews = new TextView[6];
    private View digitPasswordContainer;
    private View patternPasswordContainer;
    private Button key0Button;
    private Button keyDeleteButton;
    private Button keyConfirmButton;
    /**
     * Digits typed in the current round, from 0 to 6. It always equals the length of the buffer
     * being filled (fistPass in the first round, twoPass in the second), and onDeletePress depends
     * on that.
     */
    private int passwordIndex = 0;
    private int numPassLength = 6;
    /**
     * Holds the first six digits; once it is full, new digits go to twoPass instead.
     */
    private StringBuilder fistPass   = new StringBuilder();
    private StringBuilder twoPass = new StringBuilder();
    /**
     * The first check ignores any key press after six digits in a round, until passwordIndex is
     * reset.
     */
    private void onKeyPress(int key) {
        if (passwordIndex < numPassLength) {
            passwordIndex++;
            // The dots are redrawn before the digit is stored; on the sixth digit they are redrawn
            // again after passwordIndex goes back to 0.
            setPassRot();

            // Second round: the first entry is already complete.
            if (!TextUtils.isEmpty(fistPass.toString()) && fistPass.length() >= numPassLength) {
                // 第一个密码已存在且长度满足要求
                // 添加新密码到twoPass中
                twoPass.append(key);

                // 检查是否完成了第二个密码的输入
                if (passwordIndex == numPassLength) {
                    // Setting passwordIndex back to 0 empties the dots for whatever follows.
                    passwordIndex = 0;
                    setPassRot();

                // 验证两次输入的密码是否一致
                    if (fistPass.toString().equals(twoPass.toString())) {
                        // Example: 123456 followed by 123456 saves "123456", sets the digit type
                        // and closes the screen; 123456 followed by 123457 empties both buffers
                        // and starts again from the first entry.
                        ToastUtils.showShort("密码设置成功");
                        lockManager.setDigitPassword(fistPass.toString());
                        lockManager.setLockType(AppLockManager.LOCK_TYPE_DIGIT);
                        finish();
                    } else {
                        ToastUtils.showShort("两次密码不一致");
                        fistPass.setLength(0);
                        twoPass.setLength(0);
                    }
                }
            } else {
                // 逻辑是 先输入 fistPass  longth ==0 不执行if   到else赋值 append(key)
                // 然后 是判断longth最大值 执行 fistPass赋值操作
                fistPass.append(key);
                // First round: fistPass has just received its sixth digit. In setup mode it stays
                // full, so the next digits go to twoPass.
                if (passwordIndex == numPassLength) {
                    passwordIndex = 0;
                    setPassRot();
                    // With a password already set, the six digits are a removal attempt. A correct
                    // entry deletes the stored passwords inside closePassword; a wrong one empties
                    // fistPass, so the next six digits make a fresh attempt, and it counts toward
                    // the lockout.
                    if (isPasswordSet) {
                        if (lockManager.closePassword(fistPass.toString())) {
                            ToastUtils.showShort("锁屏密码已关闭");
                            finish();
                        } else {
                            ToastUtils.showShort("密码错误");
                            fistPass.setLength(0);
                        }
                    } else {
                        // 在次输入密码
                        ToastUtils.showShort("在次输入密码");
                    }
                }
            }
        }
    }
    /**
     * Fills dots 0 to passwordIndex − 1 and empties the rest; for example, passwordIndex 3 fills
     * dots 0–2 and empties dots 3–5. At 6 every dot is filled and the second loop is skipped.
     */
    private void setPassRot() {
        for (int i = 0; i < passwordIndex; i++) {
            passwordViews[i].setBackgroundResource(R.drawable.pass_rot_yes);
        }
        if(passwordIndex < numPassLength) {
            for (int i = numPassLength - 1; i >= passwordIndex; i--) {
                passwordViews[i].setBackgroundResource(R.drawable.pass_rot_no);
            }
        }
    }
    /**
     * Removes the last digit of the buffer being filled: after the decrement, passwordIndex is
     * that buffer's last position. For example, fistPass "123" with index 3 becomes index 2 and
     * "12".
     */
    private void onDeletePress() {
        if (passwordIndex > 0) {
            passwordIndex--;
            setPassRot();

            // Once fistPass is full, deletions act only on twoPass, so the first entry cannot be
            // edited from the second round.
            if (!TextUtils.isEmpty(fistPass.toString()) && fistPass.length() >= numPassLength) {
                // 第一个密码已存在且长度满足要求
                // 从twoPass中删除最后一个字符
                if (!TextUtils.isEmpty(twoPass.toString()) && twoPass.length() > 0) {
                    twoPass.deleteCharAt(passwordIndex);
                }
            } else {
                // 从fistPass中删除最后一个字符
                fistPass.deleteCharAt(passwordIndex);

            }
        }
    }
    /**
     * Resets both rounds, blanks the dot texts and redraws every dot as empty.
     */
    private void clearPassword() {
        passwordIndex = 0;
        fistPass.setLength(0);
        twoPass.setLength(0);
        for (TextView passwordView : passwordViews) {
            passwordView.setText("");
        }
        setPassRot();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected String getToolbarTitleText() {
        // Default title; in verify mode initViews replaces the toolbar title text.
        return "设置密码";
    }
    
    /**
     * 加载设置
     */
    private void loadSettings() {
        // 加载摇一摇锁状态
        boolean isShakeEnabled = lockManager.isLockEnabled();
        // Only the button label comes from the stored flag; the sensor listener is not registered
        // here.
        if (isShakeEnabled) {
            enableShakeLockButton.setText("关闭摇一摇锁屏");
        } else {
            enableShakeLockButton.setText("开启摇一摇锁屏");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_app_lock_setting_v2;
    }

    @Override
    protected String getToolbarRightText() {
        return "取消";
    }
    
    /**
     * 显示验证密码界面
     */
    private void showVerifyPasswordView() {
        // Switches the pattern handlers to removal; digit input instead chooses its path by
        // isPasswordSet.
        isVerifyingPassword = true;
        if (switchPasswordTypeButton != null) {
            switchPasswordTypeButton.setVisibility(View.VISIBLE);
        }

        // 根据当前锁定类型显示对应的密码容器
        if (lockManager.getLockType() == AppLockManager.LOCK_TYPE_DIGIT) {
            // Any stored type other than LOCK_TYPE_DIGIT goes to the pattern branch below.
            showDigitPasswordVerify();
        } else {
            showPatternPasswordVerify();
        }
    }

    /**
     * 显示数字密码验证界面
     */
    private void showDigitPasswordVerify() {
        // 显示数字密码容器，隐藏图案密码容器
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.VISIBLE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.GONE);
        }

        // 清除输入的密码
        clearPassword();
        // The buffers were emptied just above, so the next six digits form a removal attempt in
        // fistPass.
        ToastUtils.showShort("请输入密码验证");
    }

    /**
     * 显示图案密码验证界面
     */
    private void showPatternPasswordVerify() {
        // 显示图案密码容器，隐藏数字密码容器
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.GONE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.VISIBLE);
        }

        // 更新按钮文本
        setPatternPasswordButton.setText("验证图案");
    }
    /**
     * 显示设置密码界面
     */
    private void showSetupPasswordView() {
        // Leaves verify mode, so the pattern handlers return to two-step setup; the stored lock
        // type selects which input is shown.
        isVerifyingPassword = false;
        if (switchPasswordTypeButton != null) {
            switchPasswordTypeButton.setVisibility(View.GONE);
        }

        // 根据当前锁定类型显示对应的密码设置容器
        if (lockManager.getLockType() == AppLockManager.LOCK_TYPE_DIGIT) {
            showDigitPasswordSetup();
        } else {
            showPatternPasswordSetup();
        }
    }

    /**
     * 处理屏保图片选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Acts only on a successful result from this screen's picker request that carries data.
        if (requestCode == REQUEST_CODE_SELECT_SCREENSAVER && resultCode == RESULT_OK && data != null) {
            // 获取选择的图片URI
            android.net.Uri imageUri = data.getData();
            if (imageUri != null) {
                // 保存图片路径
                String imagePath = imageUri.getPath();
                // The stored value is Uri.getPath(), the path part of the picked URI without its
                // scheme and authority, not the full URI string.
                lockManager.setScreensaverPath(imagePath);
                Toast.makeText(this, "屏保设置成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 显示数字密码设置界面
     */
    private void showDigitPasswordSetup() {
        // 显示数字密码容器，隐藏图案密码容器
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.VISIBLE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.GONE);
        }

        // Showing digit setup always restarts both rounds and empties the dots.
        clearPassword();
    }
    
    /**
     * 显示图案密码设置界面
     */
    private void showPatternPasswordSetup() {
        // 显示图案密码容器，隐藏数字密码容器
        if (digitPasswordContainer != null) {
            digitPasswordContainer.setVisibility(View.GONE);
        }
        if (patternPasswordContainer != null) {
            patternPasswordContainer.setVisibility(View.VISIBLE);
        }

        setPatternPasswordButton.setText("确认图案");
        // Only patternLockView is reset here; the switch button clears tempPassword before calling
        // this method.
        patternLockView.clearPattern();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initImmersionBar() {
        // The base setup runs first, then ImmersionBar uses viewStatus as the status-bar
        // background and asks for dark status-bar text.
        super.initImmersionBar();
        //使用共同的 View 即可设置状态栏背景
        ImmersionBar.with(this)
            .statusBarView(viewStatus)
            .statusBarDarkFont(true, 0.2f)
            .init();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
