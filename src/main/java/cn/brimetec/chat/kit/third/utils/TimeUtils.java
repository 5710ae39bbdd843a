package cn.brimetec.chat.kit.third.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times and dates as the screens show them.
 */
public class TimeUtils {

    /**
     * A message time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getMsgFormatTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (DateUtils.isToday(time)) {
            pattern = "HH:mm";
        } else if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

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
