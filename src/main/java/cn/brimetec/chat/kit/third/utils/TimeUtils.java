package cn.brimetec.chat.kit.third.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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
     * The month of the time (ms) as "yyyy年MM月"; "" when there is none.
     */
    public static String getYMTime(Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(time));
    }

    /**
     * The time now in the pattern, "yyyy-MM-dd HH:mm:ss" when it is null.
     */
    public static String getNowDateTime(String pattern) {
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (local time) in ms; 0 when it is not such a time.
     */
    public static long getTimeStamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The month monthsAgo months before this one: "start" its first day, "end" its last, both
     * "yyyy-MM-dd".
     */
    public static Map<String, String> getMothData(int monthsAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsAgo);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Map<String, String> month = new HashMap<>();
        month.put("start", format.format(calendar.getTime()));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        month.put("end", format.format(calendar.getTime()));
        return month;
    }
}
