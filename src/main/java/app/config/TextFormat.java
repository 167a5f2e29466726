package app.config;

import android.text.TextUtils;

import java.util.Locale;

public final class TextFormat {
    /**
     * 格式化字符串
     * @param pattern 字符串格式，如"Hello %s!"
     * @param args 字符串格式参数
     * @return 格式化后的字符串，格式化出错时返回错误描述
     */
    public static String format(String pattern, Object... args) {
        // Without arguments the pattern comes back unchanged, so "100%" stays intact; a null or
        // empty pattern is returned as given.
        if (!TextUtils.isEmpty(pattern) && args != null && args.length > 0) {
            try {
                return String.format(Locale.getDefault(), pattern, args);
            } catch (Exception e) {
                // A bad pattern or argument type gives a readable error string instead of
                // throwing.
                return "format「" + pattern + "」, but occur an error: " + e;
            }
        }
        return pattern;
    }

    /**
     * 格式化字符串，结果为null时返回空字符串
     * @param pattern  字符串格式，如"Hello %s!"
     * @param args 字符串格式参数
     * @return 格式化后的字符串
     */
    public static String formatNotNull(String pattern, Object... args) {
        String text = TextFormat.format(pattern, args);
        if (text == null) text = "";
        return text;
    }
}
