package cn.brimetec.chat.kit.utils;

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
}
