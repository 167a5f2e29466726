/*
 * Routes stream logging to RemixLogger under the fixed tag "Stream" and prefixes each message with
 * the caller's class name and a '#'. For example, d("Player", "start") logs "Player#start" and
 * passes any extra arguments through unchanged. The long-named methods forward to the short ones
 * with the same arguments.
 */
package stream;

import app.config.RemixLogger;

public final class StreamLog {

    private static final String TAG = "Stream";

    public static void d(String cls, String msg, Object... args) {
        RemixLogger.d(TAG, cls + "#" + msg, args);
    }

    public static void w(String cls, String msg, Object... args) {
        RemixLogger.w(TAG, cls + "#" + msg, args);
    }

    /**
     * This overload also hands the throwable to RemixLogger along with the prefixed message.
     */
    public static void e(String cls, Throwable t, String msg, Object... args) {
        RemixLogger.e(TAG, t, cls + "#" + msg, args);
    }

    public static void e(String cls, String msg, Object... args) {
        RemixLogger.e(TAG, cls + "#" + msg, args);
    }

    public static void v(String cls, String msg, Object... args) {
        RemixLogger.v(TAG, cls + "#" + msg, args);
    }

    public static void debug(String cls, String msg, Object... args) {
        d(cls, msg, args);
    }

    public static void warn(String cls, String msg, Object... args) {
        w(cls, msg, args);
    }

    public static void error(String cls, String msg, Object... args) {
        e(cls, msg, args);
    }

    public static void error(String cls, Throwable t, String msg, Object... args) {
        e(cls, t, msg, args);
    }

    public static void verbose(String cls, String msg, Object... args) {
        v(cls, msg, args);
    }
}
