package cn.brimetec.chat.kit.third.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display.
 */
public class TimeConvertUtils {

    /**
     * A time in milliseconds as a date, e.g. "2025-06-30".
     */
    public static String formatDate4(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
