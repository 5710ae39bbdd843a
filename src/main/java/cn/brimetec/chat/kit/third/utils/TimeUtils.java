package cn.brimetec.chat.kit.third.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public class TimeUtils {

    /**
     * The day of the time (ms) as "yyyy年MM月dd日"; "" when there is none.
     */
    public static String getYMTime(Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * The time now in the pattern, "yyyy-MM-dd HH:mm:ss" when it is null.
     */
    public static String getNowDateTime(String pattern) {
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
