package cn.brimetec.chat.kit;

import android.app.Application;
import android.content.Context;

/**
 * The kit's Application: keeps the application context for code that has no activity at hand.
 */
public class BaseApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
