package cn.brimetec.chat.kit.utils;

import android.content.Context;

/**
 * Keys the app keeps for outside services.
 */
public class KeyStoreUtil {
    /**
     * The GIF host's key, a placeholder like the openid HttpService sends with it.
     */
    private static final String GIF_KEY = "YOUR_GIF_KEY";

    /**
     * The GIF host's request signature for the timestamp sent along: MD5 of openid, timestamp and
     * key, in lower case.
     */
    public static String getGifSign(long timestamp) {
        return MD5Helper.encrypt("YOUR_GIF_OPENID" + timestamp + GIF_KEY, MD5Helper.MD5Format.LOWER_CASE);
    }

    /**
     * Keeps a setting of the QR-code screens (e.g. "qr_code", the code colour) in the app's
     * private preferences.
     */
    public static void setStringValue(String key, String value, Context context) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
