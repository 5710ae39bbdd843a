// Stand-in for the one-tap sign-in SDK (its service is not rebuilt here): init reports success,
// but pre-login always fails (on the main thread), so the app falls back to its other sign-in ways.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GYManager {
    private static final String TAG = "GYManager";
    private static final GYManager INSTANCE = new GYManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug;

    private GYManager() {
    }

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(GyConfig config) {
        if (config.callBack != null) {
            mainHandler.post(() -> config.callBack.onSuccess(new GYResponse(0, "init ok (stand-in)")));
        }
    }

    /** Always answers onFailed: one-tap sign-in is not available here. */
    public void ePreLogin(int timeoutMs, GyCallBack callBack) {
        if (debug) {
            Log.d(TAG, "ePreLogin: one-tap sign-in is not available");
        }
        mainHandler.post(() -> callBack.onFailed(new GYResponse(-1, "一键登录不可用 (one-tap sign-in is not available)")));
    }
}
