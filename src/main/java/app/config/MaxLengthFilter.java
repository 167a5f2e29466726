package app.config;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps input at maxLength, counting each Chinese character as two; on overflow the input is cut
 * and the hint string is toasted.
 */
public class MaxLengthFilter implements InputFilter {

    private final int mMax;
    private final int mToastRes;

    public MaxLengthFilter(int maxLength, int toastRes) {
        mMax = maxLength;
        mToastRes = toastRes;
    }

    /** Number of CJK unified ideographs in text. */
    public static int getChineseCount(CharSequence text) {
        int count = 0;
        for (int i = 0; text != null && i < text.length(); i++) if (isChinese(text.charAt(i))) count++;
        return count;
    }

    private static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    private static int weight(CharSequence s, int start, int end) {
        int w = 0;
        for (int i = start; i < end; i++) w += isChinese(s.charAt(i)) ? 2 : 1;
        return w;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = mMax - (weight(dest, 0, dest.length()) - weight(dest, dstart, dend));
        if (weight(source, start, end) <= keep) return null;
        ToastUtils2.Short(mToastRes);
        int i = start, w = 0;
        while (i < end && w + (isChinese(source.charAt(i)) ? 2 : 1) <= keep) w += isChinese(source.charAt(i++)) ? 2 : 1;
        return source.subSequence(start, i);
    }
}
