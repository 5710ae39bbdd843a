package cn.brimetec.chat.app;

import android.app.Activity;
import android.os.Bundle;

import cn.brimetec.chat.app.lockscreen.AppLockActivity;
import cn.brimetec.chat.app.lockscreen.AppLockHelper;
import cn.brimetec.chat.kit.BaseApp;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.filterkeyword.SensitiveWordEngine;
import cn.brimetec.chat.kit.greendao.GreenDaoManager;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.remote.ChatManager;

public class MyApp extends BaseApp {
    private static MyApp instance;
    /**
     * Set at the start and whenever all of the app's screens have gone to the background: the
     * next screen that comes up asks for the app lock.
     */
    private boolean askAppLock = true;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GreenDaoManager.getInstance().init(this);
        SensitiveWordEngine.getInstance().loadFromAssets(this, "sensitive_words.txt");
        registerActivityLifecycleCallbacks(new AppLockCallbacks());
        // The SDKs are set up only once the user has agreed (AgreementActivity calls init then).
        if (SpUtils.getInstance().getBoolean(this, "hasReadUserAgreement", false)) {
            init();
        }
    }

    /**
     * Sets up the IM SDK.
     */
    public void init() {
        if (ChatManagerHolder.gChatManager != null) {
            return;
        }
        ChatManager.init(this, Config.APP_SERVER);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            askAppLock = true;
        }
    }

    /**
     * Joins the app lock to the running app: the first screen resumed after the start or after a
     * return from the background sets up shake-to-lock and shows the lock screen when a lock
     * password is set (unless it is the lock screen itself).
     */
    private class AppLockCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (!askAppLock) {
                return;
            }
            askAppLock = false;
            AppLockHelper helper = AppLockHelper.getInstance(activity);
            helper.init();
            if (!(activity instanceof AppLockActivity)) {
                helper.checkAndShowLockScreen(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
