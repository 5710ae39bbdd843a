package cn.brimetec.chat.kit.third.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The time now in the pattern, "yyyy-MM-dd HH:mm:ss" when it is null.
     */
    public static String getNowDateTime(String pattern) {
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
