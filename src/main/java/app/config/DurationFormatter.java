package app.config;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Durations as clock text, and post times relative to now. Post times are epoch seconds. */
public class DurationFormatter {

    /** 75 gives "01:15", 3675 gives "01:01:15". */
    public static String formatDuration(long seconds) {
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Milliseconds as formatDuration shows seconds. */
    public static String formatDuringHour(long millis) {
        return formatDuration(millis / 1000);
    }

    /** Milliseconds as minutes and seconds, "mm:ss". */
    public static String formatMMSS(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getDateStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Milliseconds as a calendar date, "yyyy-MM-dd". */
    public static String formatDateToString2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String getTimeFormatString(String seconds) {
        if (TextUtils.isEmpty(seconds)) return "";
        try {
            return getTimeFormatString(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** Under a minute "刚刚", then minutes, hours, then the date (with the year when not this year). */
    public static String getTimeFormatString(long seconds) {
        long delta = System.currentTimeMillis() / 1000 - seconds;
        if (delta < 60) return "刚刚";
        if (delta < 3600) return delta / 60 + "分钟前";
        if (delta < 24 * 3600) return delta / 3600 + "小时前";
        return format(seconds, isThisYear(seconds) ? "MM-dd" : "yyyy-MM-dd");
    }

    public static String getTimePostStr(long seconds) {
        return getTimeFormatString(seconds);
    }

    /** Today "HH:mm", yesterday "昨天 HH:mm", else the date with the time. */
    public static String getAccuracyTimePostStr(long seconds) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long todayStart = day.getTimeInMillis() / 1000;
        if (seconds >= todayStart) return format(seconds, "HH:mm");
        if (seconds >= todayStart - 24 * 3600) return "昨天 " + format(seconds, "HH:mm");
        return format(seconds, isThisYear(seconds) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    private static boolean isThisYear(long seconds) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
