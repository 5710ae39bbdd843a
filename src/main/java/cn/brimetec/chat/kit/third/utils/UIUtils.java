package cn.brimetec.chat.kit.third.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brimetec.chat.kit.BaseApp;

public class UIUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApp.getContext();
    }

    /**
     * Pixels of the dp length on this screen.
     */
    public static int dip2Px(int dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Runs the task on the main thread: at once when already there, else posted.
     */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
