package app.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Today as yyyyMMdd in the device's time zone. */
    public static String curDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour up; negative values count as 0. */
    public static String secToHour(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600, m = s % 3600 / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }
}
