/*
 * Each level method turns a null message into an empty string and passes it to the sink. It falls
 * back to android.util.Log only when no sink is set, because a sink call returns a non-null Unit.
 */
package app.log

import android.util.Log
import app.logging.LogSettings
import app.logging.LogSink

/** IM log facade: lines go to the sink set by IMKit, or to android.util.Log until one is set. */
object ImLog {
    private const val TAG = "IM"

    /**
     * Volatile so a sink set on one thread is seen by loggers on other threads.
     */
    @Volatile
    private var sink: LogSink? = null

    @JvmStatic
    fun setLoggingDelegate(delegate: LogSink?) {
        sink = delegate
    }

    @JvmStatic
    fun v(tag: String, message: String?) {
        if (LogSettings.enableLogs) sink?.v(tag, message.orEmpty()) ?: Log.v(tag, message.orEmpty())
    }

    @JvmStatic
    fun d(tag: String, message: String?) {
        if (LogSettings.enableLogs) sink?.d(tag, message.orEmpty()) ?: Log.d(tag, message.orEmpty())
    }

    @JvmStatic
    fun i(tag: String, message: String?) {
        if (LogSettings.enableLogs) sink?.i(tag, message.orEmpty()) ?: Log.i(tag, message.orEmpty())
    }

    @JvmStatic
    fun w(tag: String, message: String?) {
        if (LogSettings.enableLogs) sink?.w(tag, message.orEmpty()) ?: Log.w(tag, message.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, throwable: Throwable? = null) {
        // Unlike the other levels, errors ignore LogSettings.enableLogs and are always written.
        sink?.e(tag, message.orEmpty(), throwable) ?: Log.e(tag, message.orEmpty(), throwable)
    }

    /**
     * An exception with no message is logged under the IM tag with its class name as the text.
     */
    @JvmStatic
    fun e(throwable: Throwable) = e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
}
