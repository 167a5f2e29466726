/*
 * Wraps android.util.Log with a global on/off switch, tag prefixing and optional argument
 * formatting. Every level method funnels into one private log method, which drops empty messages.
 * The class also builds stack-trace text for a throwable, for the current call site or for the
 * main looper's thread.
 */
package app.config;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class RemixLogger {
    public static final String DEFAULT_TAG = "Remix";

    /**
     * Public and mutable, and read on every call, so setting it false silences all output from
     * this class at once.
     */
    public static boolean LOGGABLE = true;

    private static boolean isLoggable() {
        return LOGGABLE;
    }

    /**
     * A null or empty tag gives "Remix", and "net" becomes "Remix-net". A tag that already
     * contains "Remix" anywhere, such as "MyRemix", is kept unchanged.
     */
    private static String getTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return DEFAULT_TAG;
        } else {
            if (!tag.contains(DEFAULT_TAG)) {
                return DEFAULT_TAG + "-" + tag;
            }
            return tag;
        }
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void d(String message) {
        log(Log.DEBUG, DEFAULT_TAG, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    /**
     * A call e(tag, msg, ex) binds here rather than to the varargs e further down, because Java
     * prefers non-varargs overloads. It only reorders the arguments for the Throwable overload.
     */
    public static void e(String tag, String message, Throwable throwable) {
        e(tag, throwable, message);
    }

    public static void e(String message) {
        log(Log.ERROR, DEFAULT_TAG, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void i(String message) {
        log(Log.INFO, DEFAULT_TAG, message);
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    public static void v(String message) {
        log(Log.VERBOSE, DEFAULT_TAG, message);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void w(String message) {
        log(Log.WARN, DEFAULT_TAG, message);
    }

    /**
     * The empty check applies to the raw message before formatting. Text that passes still goes
     * through TextFormat.format, even when args is empty.
     */
    private static void log(int level, String tag, String message, Object... args) {
        if (isLoggable() && !TextUtils.isEmpty(message)) {
            android.util.Log.println(level, getTag(tag), TextFormat.format(message, args));
        }
    }

    public static void e(String tag, Throwable e, String message, Object... args) {
        // The message is formatted first, then handed to log with no args, so log passes the
        // combined text through TextFormat.format once more. A non-null throwable appends a
        // newline and its stack trace, so an empty message with an exception still gets logged.
        log(Log.ERROR, tag, TextFormat.format(message, args) + (e != null ? "\n" + android.util.Log.getStackTraceString(e) : ""));
    }

    public static void d(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void v(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    /**
     * Each frame becomes a tab, "at ", the frame and a newline. An empty array yields an empty
     * string.
     */
    public static String buildString(StackTraceElement[] stackTraceElements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement s : stackTraceElements) {
            sb.append("\tat ").append(s).append("\n");
        }
        return sb.toString();
    }

    public static String getMainThreadStacktrace() {
        // Reads the main thread's stack from whatever thread calls this. Thread.getStackTrace may
        // return an empty array, which gives an empty string.
        Thread mainThread = Looper.getMainLooper().getThread();
        return buildString(mainThread.getStackTrace());
    }

    public static String getFormattedStackTrace() {
        // The new Throwable captures the caller's stack, so its first frame is this method.
        return getFormattedStackTrace(new Throwable());
    }

    public static String getFormattedStackTrace(Throwable t) {
        StringBuilder sb = new StringBuilder();
        if (t != null) {
            // Stop at the first framework frame
            for (StackTraceElement element : t.getStackTrace()) {
                // The test runs on the full frame text, so the first frame starting with
                // "android." ends the loop and every later frame is dropped. A null throwable
                // gives an empty string.
                if (element.toString().startsWith("android.")) break;
                sb.append("\tat ").append(element).append("\n");
            }
        }
        return sb.toString();
    }
}
