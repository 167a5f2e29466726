/*
 * Small text helpers built on TextUtils: one matches a value against several candidates, the other
 * tests for non-empty text.
 */
package app.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class CharSequenceUtils {
    public static boolean equals(final CharSequence cs, final CharSequence... cs2) {
        // A null or empty candidate list never matches, even when cs is null.
        if (null == cs2 || cs2.length <= 0) return false;
        for (CharSequence c : cs2) {
            if (TextUtils.equals(cs, c)) return true;
        }
        return false;
    }

    public static boolean isNotEmpty(@Nullable CharSequence cs) {
        return !TextUtils.isEmpty(cs);
    }


}
