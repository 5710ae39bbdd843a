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
}
