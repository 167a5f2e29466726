/*
 * Reports the device locale, a reduced app language code and the current time zone as strings.
 * getLocale picks the first system locale-list entry on Android N and later, else the JVM default;
 * getLanguage and getLanguageAndCountryCode lowercase its codes, and getAppLanguage maps the
 * language onto one of three codes.
 */
package app.config;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import app.core.ext.CommonExtKt;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class LocaleUtils {
    private static final String LANGUAGE_EN = "en";
    private static final String LANGUAGE_CN = "cn";
    private static final String LANGUAGE_ZH = "zh";
    private static final String LANGUAGE_AR = "ar";

    public static String getAppLanguage() {
        String language = getLanguage();
        // Arabic is checked before test mode, so an Arabic locale yields ar even in test mode,
        // while any other language gives cn there.
        if (!TextUtils.isEmpty(language) && language.startsWith(LANGUAGE_AR)) {
            return LANGUAGE_AR;
        } else if (CommonExtKt.isTestMode()) {
            return LANGUAGE_CN;
        } else if (!TextUtils.isEmpty(language) && language.startsWith(LANGUAGE_ZH)) {
            return LANGUAGE_CN;
        } else {
            return LANGUAGE_EN;
        }
    }

    /**
     * Returns the default time zone id followed by its current UTC offset, e.g. "Europe/Paris,+01:00".
     */
    public static String getCurrentTimezone() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        long offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // For example, an offset of -5.5 hours is -19800000 ms: the hours are |-5| = 5 and the
        // minutes |-330 % 60| = 30, giving 05:30, with the sign added next.
        String offset = String.format(Locale.ENGLISH, "%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
        return TimeZone.getDefault().getID() + "," + offset;
    }

    public static String getLanguage() {
        String language = getLocale().getLanguage();
        return language.toLowerCase();
    }

    public static String getLanguageAndCountryCode() {
        return getLocale().getLanguage().toLowerCase(Locale.ENGLISH) + "-"
                + getLocale().getCountry().toLowerCase(Locale.ENGLISH);
    }

    public static Locale getLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
