package cn.brimetec.chat.kit.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens values the app keeps encrypted (the map key stored as "mapKey"): Base64 of AES/ECB/PKCS5.
 */
public class AESUtil {
    /**
     * The app's key, a placeholder like the other outside keys.
     */
    private static final String KEY = "YOUR_MAP_AES_KEY";

    /**
     * The plain text; "" for an empty value (nothing stored).
     */
    public static String decrypt(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
