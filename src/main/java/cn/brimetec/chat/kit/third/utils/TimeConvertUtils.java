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

    /**
     * A length in seconds as "mm:ss", or "H:mm:ss" from an hour on.
     */
    public static String formatLongTime(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
