package cn.brimetec.chat.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.brimetec.chat.kit.events.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay. The WeChat SDK is not part of this build (payment is not rebuilt here), so a pay
 * request is not sent: it is answered as failed (-1). WeChat's answer reaches the app through
 * wxapi.WXPayEntryActivity, whose intent carries the result code; it is posted as a
 * PayResultEvent (0 paid, -1 error, -2 cancelled), which only makes the VIP centre ask the server
 * again.
 */
public class WechatSdkUtil {
    private static final String TAG = "WechatSdkUtil";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * The result code in WeChat's answer intent.
     */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startWechatPay(String appid, String partnerid, String prepayid, String noncestr, String sign, String timestamp) {
        Log.e(TAG, "WeChat pay is not available in this build, prepayid " + prepayid);
        EventBus.getDefault().post(new PayResultEvent(-1));
    }

    /**
     * Posts WeChat's answer (-2 when the intent has none) and closes the callback screen.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        int errCode = intent != null ? intent.getIntExtra(EXTRA_ERR_CODE, -2) : -2;
        EventBus.getDefault().post(new PayResultEvent(errCode));
        activity.finish();
    }
}
