package cn.brimetec.chat.app.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 应用锁帮助类
 * 提供快捷设置和使用方法
 */
public class AppLockHelper {
    /**
     * One process-wide instance. The first caller's context decides the stored context.
     */
    private static AppLockHelper instance;
    private AppLockManager lockManager;
    private Context context;

    private AppLockHelper(Context context) {
        // The application context is stored because the instance lives in a static field.
        this.context = context.getApplicationContext();
        this.lockManager = AppLockManager.getInstance(context);
    }

    public static synchronized AppLockHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockHelper(context);
        }
        return instance;
    }

    /**
     * 初始化应用锁
     */
    public void init() {

        // The shake listener is registered only if locking is already enabled when init() runs.
        // enableLock() does not register it.
        if (lockManager.isLockEnabled()) {
            // 启用摇动锁定
            lockManager.enableShakeLock(true);

            // 设置锁定监听
            lockManager.setOnLockListener(() -> showLockScreen());
        }
    }

    /**
     * 显示锁屏界面
     */
    public void showLockScreen() {
        if (isPasswordSet()) {
            Intent intent = new Intent(context, AppLockActivity.class);
            // NEW_TASK is needed because the start comes from the application context. CLEAR_TOP
            // brings back an existing lock screen instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 检查应用锁定状态并显示锁屏
     */
    public void checkAndShowLockScreen(Activity activity) {
        // Shows the screen whenever a password is set (showLockScreen checks it), also during a
        // lockout after wrong entries: the lock screen then refuses every entry until it ends.
        // lockManager.isLockEnabled() is the shake-to-lock switch only.
        if (isLockEnabled()) {
            showLockScreen();
        }
    }

    /**
     * 开启锁定
     */
    public void enableLock() {
        lockManager.setLockEnabled(true);
        // 启用摇动锁定
        lockManager.enableShakeLock(true);

    }

    /**
     * 手动禁用锁定
     */
    public void disableLock() {
        lockManager.setLockEnabled(false);
        // 禁用摇动锁定
        lockManager.enableShakeLock(false);
    }

    /**
     * 是否已设置锁屏密码
     */
    public boolean isPasswordSet() {
        return lockManager.isPasswordSet();
    }

    /**
     * 是否开启了锁定，始终返回true
     */
    public boolean isLockEnabled() {
        return true;
    }
}
