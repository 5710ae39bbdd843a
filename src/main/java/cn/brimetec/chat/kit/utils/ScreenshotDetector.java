/*
 * Tells a listener when a screenshot seems to have been taken. On API 34 and above, the
 * constructor registers Activity.ScreenCaptureCallback straight away, so the context must be an
 * Activity, and start and stop return at once because no observer exists. Below API 34, the
 * constructor builds a ContentObserver on the main looper. start registers it on MediaStore's
 * external images URI, and stop unregisters it. Each change URI is queried for its display name
 * and matched against a filename pattern, and imagePath holds the last name reported so repeated
 * change events for one file notify only once.
 */
package cn.brimetec.chat.kit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 兼容安卓10+的截屏监听工具类
 * 注意：由于Android 10+的访问限制，检测可能无法像旧版本那样实时准确触发。
 */
public class ScreenshotDetector {

    private static final String TAG = "ScreenshotDetector";

    // 文件名匹配的正则表达式
    private static final Pattern SCREENSHOT_PATTERN = Pattern.compile("screenshot.*\\.(jpg|jpeg|png|webp)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private final Context mContext;
    private final OnScreenshotDetectedListener mListener;
    private final Set<String> mImagePathsCache; // 缓存已知图片路径（可选加强）
    private final ContentObserver mMediaStoreObserver;
    // 是否已启动检测
    private boolean mIsEnabled = false;
    /**
     * Holds only the latest reported name, so a sequence of files A, B, A reports all three.
     */
    private String imagePath;

    public interface OnScreenshotDetectedListener {
        void onScreenshotDetected(String imagePath);
    }

    public ScreenshotDetector(Context context, OnScreenshotDetectedListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mImagePathsCache = new HashSet<>(); // 初始化路径缓存

        // On this branch the observer stays null, which turns start, stop and isEnabled into fixed
        // no-op paths.
        if (Build.VERSION.SDK_INT >= 34) {
            // Android 14+ 使用官方API
            startOfficialApi((Activity) context);
            mMediaStoreObserver = null;
        } else {
            // 创建MediaStore内容观察者
            this.mMediaStoreObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    // The two-argument onChange can be called with a null URI, and such events
                    // carry nothing to query.
                    if (uri == null) return;

                    // 处理新插入的图片
                    handleMediaStoreInsertion(uri);
                }
            };
        }
    }

    private void startOfficialApi(Activity context) {
        Activity.ScreenCaptureCallback callback = new Activity.ScreenCaptureCallback() {
            @Override
            public void onScreenCaptured() {
                if (mListener != null) {
                    // The platform callback supplies no file, so the listener receives an empty
                    // string on this path.
                    mListener.onScreenshotDetected("");
                    Log.d(TAG, "已启用 Android 14+ 官方截屏监听");
                }
            }
        };
        context.registerScreenCaptureCallback(context.getMainExecutor(), callback);
    }


    /**
     * 检查所需权限是否已授予
     */
    private boolean checkRequiredPermissions() {
        // API 33 needs READ_MEDIA_IMAGES and older versions need READ_EXTERNAL_STORAGE; API 34 and
        // above return true, which the observer path never reaches because the observer exists
        // only below 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 13 [API 33] 的图片读取权限
            return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android 12及以下版本需要读取外部存储权限
            return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * 获取所需的权限列表（供Activity在运行时请求）
     */
    public static String[] getRequiredPermissions() {
        // Meant for the host activity to request before calling start; from API 33 on it asks for
        // READ_MEDIA_IMAGES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    /**
     * 处理MediaStore中新插入的图片
     */
    private void handleMediaStoreInsertion(Uri uri) {
        if (!mIsEnabled) return;

        // 检查必要权限（此方法稍后会查询数据）
        boolean hasPermission = checkRequiredPermissions();
        // Permission is checked again on every event; the observer stays registered, so detection
        // picks up again once permission is granted.
        if (!hasPermission) {
            Log.w(TAG, "Permission revoked, stopping detection.");
            return;
        }

        // 查询MediaStore获取图片的详细信息
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // Only the DISPLAY_NAME column of the changed row is read; the cursor is null or empty
            // when the row is not visible to this app.
            cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

                if (displayName != null && isScreenshotFilename(displayName)) {
                    Log.d(TAG, "Potential screenshot detected via MediaStore: " + displayName);
                    // Skips the listener when the name equals the last one reported, because one
                    // insert can fire several change events.
                    if (!displayName.equals(imagePath)) {
                        imagePath = displayName;
                        mListener.onScreenshotDetected(displayName);
                    }
                }
            } else {
                Log.d(TAG, "No data found for URI: " + uri + ". This is expected on Android 10+ due to scoped storage if the file isn't accessible to this app.");
            }
        } catch (Exception e) {
            // Any query failure is logged and swallowed, so one bad event does not stop later
            // ones.
            Log.e(TAG, "Error querying MediaStore for screenshot: ", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 检查文件名是否符合截屏特征
     */
    private boolean isScreenshotFilename(String filename) {
        return SCREENSHOT_PATTERN.matcher(filename).matches();
    }

    /**
     * 开始监听
     */
    public void start() {
        // Calling start twice is harmless; it also returns here on API 34 and above, where there
        // is no observer.
        if (mIsEnabled) return;
        if (mMediaStoreObserver == null)
            return;
        // Missing permission is only logged here; the observer is still registered, and each event
        // checks permission again.
        boolean hasPermission = checkRequiredPermissions();
        if (!hasPermission) {
            Log.w(TAG, "Required permissions not granted. Screenshot detection may not work correctly on Android 10+.");
        }

        // 注册MediaStore数据变化监听
        // 我们监听整个图片外部存储内容URI
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mMediaStoreObserver);
        mIsEnabled = true;
        Log.d(TAG, "Screenshot detection started using MediaStore Observer.");
    }

    /**
     * 停止监听
     */
    public void stop() {
        // Returns early when not running, so unregisterContentObserver is only called after a
        // matching start.
        if (!mIsEnabled) return;
        if (mMediaStoreObserver == null)
            return;
        mContext.getContentResolver().unregisterContentObserver(mMediaStoreObserver);
        mIsEnabled = false;
        Log.d(TAG, "Screenshot detection stopped.");
    }

    /**
     * 检查检测器是否正在运行
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }
}
