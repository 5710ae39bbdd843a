/*
 * Stores the app-lock settings as key/value preferences through SpUtils, checks entered passwords
 * against them, and turns accelerometer readings into lock requests. One process-wide instance
 * holds the application context, the sensor handles and a single OnLockListener. Passwords are
 * kept as plain strings under a digit key or a pattern key, and the stored lock type decides which
 * one verifyPassword and closePassword compare against. Each failed comparison raises a persisted
 * error count. The third failure stores a timestamp, and isLocked reports a lockout until two
 * hours after it, then resets both values.
 */
package cn.brimetec.chat.app.lockscreen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.brimetec.chat.kit.utils.SpUtils;

/**
 * 应用锁管理器，负责管理应用锁的状态、设置和验证
 */
public class AppLockManager implements SensorEventListener {
    /**
     * Only getErrorCount uses this name, reading that preferences file directly; every other key
     * here is read and written through SpUtils.
     */
    private static final String PREF_NAME = "app_lock";
    private static final String KEY_LOCK_ENABLED = "lock_enabled";
    private static final String KEY_LOCK_TYPE = "lock_type";
    private static final String KEY_DIGIT_PASSWORD = "digit_password";
    private static final String KEY_PATTERN_PASSWORD = "pattern_password";
    /**
     * Consecutive wrong entries; set back to 0 by a correct entry, by resetErrorCount, or when
     * isLocked sees an expired lockout.
     */
    private static final String KEY_ERROR_COUNT = "error_count";
    /**
     * Epoch milliseconds of the failure that started the lockout; 0 or absent means no lockout is
     * running.
     */
    private static final String KEY_LOCK_TIME = "lock_time";
    private static final String KEY_SCREENSAVER_PATH = "screensaver_path";
    
    public static final int LOCK_TYPE_DIGIT = 1;  // 数字密码
    public static final int LOCK_TYPE_PATTERN = 2; // 图案密码
    
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms; the product fits in an int before it is widened to long.
     */
    private static final long LOCK_DURATION = 2 * 60 * 60 * 1000; // 锁定时间：2小时（毫秒）
    
    private Context context;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppLockManager instance;
    
    // 传感器管理
    private SensorManager sensorManager;
    /**
     * Null on devices with no accelerometer, since SensorManager.getDefaultSensor returns null
     * when no sensor of that type exists.
     */
    private Sensor accelerometer;
    /**
     * Starts true, but events only arrive after enableShakeLock(true) registers the listener;
     * onSensorChanged checks the flag again on every event.
     */
    private boolean isShakeEnabled = true;
    /**
     * Wall-clock time of the last shake that fired onLock, used to space triggers at least one
     * second apart.
     */
    private long lastShakeTime;
    private OnLockListener lockListener;

    /**
     * 锁定监听器
     */
    public interface OnLockListener {
        void onLock();
    }
    
    private AppLockManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the calling activity.
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    
    /**
     * The first caller's context is the one used; later calls return the same object and ignore
     * their argument. synchronized stops two threads from each creating an instance.
     */
    public static synchronized AppLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockManager(context);
        }
        return instance;
    }
    
    /**
     * 设置锁定监听器
     */
    public void setOnLockListener(OnLockListener listener) {
        // One listener at a time: a new call replaces the old one, and null stops onLock calls.
        this.lockListener = listener;
    }
    
    /**
     * 启用或禁用摇一摇锁屏功能
     */
    public void enableShakeLock(boolean enable) {
        this.isShakeEnabled = enable;
        if (enable) {
            // From here on, accelerometer events are delivered to onSensorChanged at the
            // SENSOR_DELAY_NORMAL rate.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.unregisterListener(this);
        }
    }
    
    /**
     * 传感器事件回调
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from other sensor types are dropped, and so are events that arrive after the flag
        // was cleared.
        if (!isShakeEnabled || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        // Length of the acceleration vector with gravity included; a phone lying still reads about
        // 9.8 m/s², which is below the threshold.
        float acceleration = (float) Math.sqrt(x * x + y * y + z * z);
        float threshold = 12.0f; // 摇动阈值
        
        // Only readings strictly above 12 count. For example, x=8, y=8, z=4 gives sqrt(64+64+16) =
        // 12, which does not trigger.
        if (acceleration > threshold) {
            long currentTime = System.currentTimeMillis();
            // A trigger needs more than 1000 ms since the last one, so a burst of high readings
            // fires onLock at most once per second.
            if (currentTime - lastShakeTime > 1000) { // 防止频繁触发
                lastShakeTime = currentTime;
                
                // 触发锁屏
                if (lockListener != null) {
                    lockListener.onLock();
                }
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不需要处理精度变化
    }
    
    /**
     * 设置锁定状态
     */
    public void setLockEnabled(boolean enabled) {
        // The settings screen uses this persisted flag as the shake-lock on/off state.
        SpUtils.getInstance().save(context,KEY_LOCK_ENABLED, enabled);
    }
    
    /**
     * 获取锁定状态
     */
    public boolean isLockEnabled() {
        return SpUtils.getInstance().getBoolean(context, KEY_LOCK_ENABLED, false);
    }
    
    /**
     * 设置锁定类型
     */
    public void setLockType(int type) {
        SpUtils.getInstance().save(context, KEY_LOCK_TYPE, type);
    }
    
    /**
     * 获取锁定类型
     */
    public int getLockType() {
        // Returns LOCK_TYPE_DIGIT when no type has been saved yet.
        return SpUtils.getInstance().getInt(context, KEY_LOCK_TYPE, LOCK_TYPE_DIGIT);
    }
    
    /**
     * 设置数字密码
     */
    public void setDigitPassword(String password) {
        SpUtils.getInstance().save(context, KEY_DIGIT_PASSWORD, password);
    }
    
    /**
     * 获取数字密码
     */
    public String getDigitPassword() {
        return SpUtils.getInstance().getString(context,KEY_DIGIT_PASSWORD, "");
    }
    
    /**
     * 设置图案密码
     */
    public void setPatternPassword(String password) {
        SpUtils.getInstance().save(context,KEY_PATTERN_PASSWORD, password);
    }
    
    /**
     * 获取图案密码
     */
    public String getPatternPassword() {
        return SpUtils.getInstance().getString(context,KEY_PATTERN_PASSWORD, "");
    }
    
    /**
     * 设置屏保图片路径
     */
    public void setScreensaverPath(String path) {
        SpUtils.getInstance().save(context,KEY_SCREENSAVER_PATH, path);
    }
    
    /**
     * 获取屏保图片路径
     */
    public String getScreensaverPath() {
        return SpUtils.getInstance().getString(context,KEY_SCREENSAVER_PATH, "");
    }
    
    /**
     * 验证密码
     * @return true: 验证成功, false: 验证失败
     */
    public boolean verifyPassword(String inputPassword) {
        // 检查是否被锁定
        if (isLocked()) {
            // During a lockout every input is rejected, and the error count is not changed.
            return false;
        }
        
        // 根据锁定类型获取存储的密码
        String storedPassword;
        // Any stored type other than LOCK_TYPE_DIGIT selects the pattern password.
        if (getLockType() == LOCK_TYPE_DIGIT) {
            storedPassword = SpUtils.getInstance().getString(context, KEY_DIGIT_PASSWORD,"");
        } else {
            storedPassword = SpUtils.getInstance().getString(context, KEY_PATTERN_PASSWORD,"");
        }
        
        // 验证密码
        boolean isValid = inputPassword.equals(storedPassword);
        
        // A null inputPassword has already thrown NullPointerException at the equals call above.
        if (isValid) {
            // 重置错误计数
            SpUtils.getInstance().save(context ,KEY_ERROR_COUNT, 0);
            return true;
        } else {
            // 增加错误计数
            int errorCount = SpUtils.getInstance().getInt(context,KEY_ERROR_COUNT, 0);
            // Example: a stored count of 2 becomes 3 here, passes the >= 3 test below and starts
            // the two-hour lockout.
            errorCount++;
            SpUtils.getInstance().save(context,KEY_ERROR_COUNT, errorCount);
            
            // 如果错误次数达到3次，锁定应用
            if (errorCount >= 3) {
                // Further failures cannot reach this point during the lockout, because isLocked
                // rejects them first, so the timestamp stays fixed until it expires.
                SpUtils.getInstance().save(context,KEY_LOCK_TIME, System.currentTimeMillis());
            }
            
            return false;
        }
    }
    /**
     * Same lockout check and error counting as verifyPassword, but a match also deletes both the
     * digit and the pattern password, so isPasswordSet returns false afterwards. The lock type and
     * the lock-enabled flag are left unchanged.
     */
    public boolean closePassword(String inputPassword) {
        // 检查是否被锁定
        if (isLocked()) {
            return false;
        }
        
        // 根据锁定类型获取存储的密码
        String storedPassword;
        if (getLockType() == LOCK_TYPE_DIGIT) {
            storedPassword = SpUtils.getInstance().getString(context, KEY_DIGIT_PASSWORD,"");
        } else {
            storedPassword = SpUtils.getInstance().getString(context, KEY_PATTERN_PASSWORD,"");
        }
        
        // 验证密码
        boolean isValid = inputPassword.equals(storedPassword);
        
        if (isValid) {
            // 重置错误计数
            SpUtils.getInstance().save(context ,KEY_ERROR_COUNT, 0);
            SpUtils.getInstance().remove(context,KEY_DIGIT_PASSWORD);
            SpUtils.getInstance().remove(context,KEY_PATTERN_PASSWORD);
            return true;
        } else {
            // 增加错误计数
            int errorCount = SpUtils.getInstance().getInt(context,KEY_ERROR_COUNT, 0);
            errorCount++;
            SpUtils.getInstance().save(context,KEY_ERROR_COUNT, errorCount);
            
            // 如果错误次数达到3次，锁定应用
            if (errorCount >= 3) {
                SpUtils.getInstance().save(context,KEY_LOCK_TIME, System.currentTimeMillis());
            }
            
            return false;
        }
    }
    
    /**
     * 检查应用是否被锁定
     */
    public boolean isLocked() {
        // Has a side effect: once the window has passed it clears the lockout and the error count
        // itself, so callers need no separate reset.
        long lockTime = SpUtils.getInstance().getLong(context,KEY_LOCK_TIME, 0L);
        // A stored 0 is the "no lockout" value, and 0 is also the default when the key is absent.
        if (lockTime == 0) {
            return false;
        }
        
        // 检查锁定时间是否已过
        if (System.currentTimeMillis() - lockTime >= LOCK_DURATION) {
            // 解除锁定，重置错误计数
            SpUtils.getInstance().save(context,KEY_LOCK_TIME, 0L);
            SpUtils.getInstance().save(context,KEY_ERROR_COUNT, 0);
            return false;
        }
        
        // Example: locked at time T and checked at T + 1 h gives 3,600,000 < 7,200,000, so the app
        // is still locked.
        return true;
    }
    
    /**
     * 获取剩余锁定时间（毫秒）
     */
    public long getRemainingLockTime() {
        // Unlike isLocked, this only reads: once the window has passed it returns 0 but leaves the
        // stored timestamp in place.
        long lockTime = SpUtils.getInstance().getLong(context,KEY_LOCK_TIME, 0);
        if (lockTime == 0) {
            return 0;
        }
        
        // Example: 30 minutes after the lock, 7,200,000 − 1,800,000 = 5,400,000 ms remain; a
        // negative result is clamped to 0.
        long remainingTime = LOCK_DURATION - (System.currentTimeMillis() - lockTime);
        return remainingTime > 0 ? remainingTime : 0;
    }
    
    /**
     * 获取错误次数
     */
    public int getErrorCount() {
        // Reads the count from the PREF_NAME preferences file directly, not through SpUtils as the
        // methods that write this key do.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_ERROR_COUNT, 0);
    }
    
    /**
     * 重置错误计数
     */
    public void resetErrorCount() {
        // Does not touch KEY_LOCK_TIME, so a lockout already running carries on.
        SpUtils.getInstance().save(context,KEY_ERROR_COUNT, 0);
    }
    
    /**
     * 检查是否已设置密码
     */
    public boolean isPasswordSet() {
        // Only the password for the current lock type is checked; a password stored under the
        // other type does not count.
        int lockType = SpUtils.getInstance().getInt(context,KEY_LOCK_TYPE, LOCK_TYPE_DIGIT);
        if (lockType == LOCK_TYPE_DIGIT) {
            String password = SpUtils.getInstance().getString(context,KEY_DIGIT_PASSWORD,"");
            return password != null && !password.isEmpty();
        } else {
            String password = SpUtils.getInstance().getString(context,KEY_PATTERN_PASSWORD,"");
            return password != null && !password.isEmpty();
        }
    }
}
