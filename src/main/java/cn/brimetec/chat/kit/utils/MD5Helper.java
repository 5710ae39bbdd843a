/*
 * Computes an MD5 digest of a string's UTF-8 bytes and returns it as hex in one of four MD5Format
 * layouts, upper-case 32 characters by default; encryptWithSalt and verify both use that default
 * form.
 */
package cn.brimetec.chat.kit.utils;

import java.security.MessageDigest;

/**
 * encrypt data to MD5
 */
public class MD5Helper {

    public enum MD5Format {
        LOWER_CASE,  // 小写
        UPPER_CASE,  // 大写
        LOWER_16BIT, // 16位小写
        UPPER_16BIT  // 16位大写
    }

    public static String encrypt(String data) {
        return encrypt(data, MD5Format.UPPER_CASE);
    }

    public static String encrypt(String data, MD5Format format) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes("UTF-8"));
            byte[] result = md.digest();

            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : result) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits and the 16-byte digest gives 32 characters.
                stringBuilder.append(String.format("%02x", b & 0xff));
            }
            String encryptedData = stringBuilder.toString();

            switch (format) {
                case LOWER_16BIT:
                    // The 16-character forms keep hex characters 8 through 23, the middle half of
                    // the 32.
                    return encryptedData.substring(8, 24);
                case UPPER_16BIT:
                    return encryptedData.substring(8, 24).toUpperCase();
                case UPPER_CASE:
                    return encryptedData.toUpperCase();
                case LOWER_CASE:
                default:
                    return encryptedData;
            }
        } catch (Exception e) {
            // Null data fails at getBytes and also ends up here, so callers get null rather than
            // an exception.
            e.printStackTrace();
        }

        return null;
    }

    public static String encryptWithSalt(String data, String salt) {
        return encrypt(data + salt);
    }

    public static boolean verify(String data, String encryptedData) {
        return encrypt(data).equals(encryptedData);
    }


}
