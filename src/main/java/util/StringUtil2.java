package util;

/** Null-safe string checks. */
public class StringUtil2 {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }
}
