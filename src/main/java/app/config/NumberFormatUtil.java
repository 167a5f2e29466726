/*
 * Formats counts for display, and the guard, coupon and balance formatters all delegate to
 * formatNum. A value whose magnitude is at least 10^4 becomes a number of 万, at least 10^8 a
 * number of 亿, and a smaller one stays a plain integer.
 */
package app.config;

import java.text.DecimalFormat;

/** Counts shortened with 万 (10^4) and 亿 (10^8). */
public class NumberFormatUtil {

    /** At most two decimals, without trailing zeros: 1.50 gives "1.5". */
    public static String formatDecimal(double value) {
        // DecimalFormat rounds half-even by default and drops trailing zeros, so 15000 / 10^4 =
        // 1.5 prints "1.5" and 1.2345 prints "1.23".
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatDecimal(float value) {
        return formatDecimal((double) value);
    }

    /** 9999 stays "9999", 12345 gives "1.23万", 123456789 gives "1.23亿". */
    public static String formatNum(long value) {
        if (Math.abs(value) >= 100_000_000L) return formatDecimal(value / 100_000_000d) + "亿";
        if (Math.abs(value) >= 10_000L) return formatDecimal(value / 10_000d) + "万";
        return String.valueOf(value);
    }

    public static String formatGuardNum(long value) {
        return formatNum(value);
    }

    public static String formatCoupon(long value) {
        return formatNum(value);
    }

    public static String formatBalance(long value) {
        return formatNum(value);
    }
}
