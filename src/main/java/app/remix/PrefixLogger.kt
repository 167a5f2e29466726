/*
 * LogSink that prefixes every tag with "RemixIM:" and forwards to RemixLogger, dropping messages
 * below minimumLoggingLevel. The wtf calls go through e. Errors skip the level check outside debug
 * builds.
 */
package app.remix

import android.util.Log
import analytics2.StatHelper
import app.config.RemixLogger
import app.core.ext.isDebugMode
import app.logging.LogSink

class PrefixLogger(override var minimumLoggingLevel: Int) : LogSink {
    private val applicationPrefix = "RemixIM"

    private fun prefixTag(tag: String): String {
        return "$applicationPrefix:$tag"
    }

    override fun d(tag: String, message: String) {
        if (!isLoggable(Log.DEBUG)) {
            return
        }
        RemixLogger.d(prefixTag(tag), message)
    }

    override fun e(tag: String, message: String) {
        e(tag, message, null)
    }

    override fun i(tag: String, message: String) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        RemixLogger.i(prefixTag(tag), message)
    }

    override fun isLoggable(level: Int): Boolean {
        // Levels are android.util.Log constants, from VERBOSE (2) to ERROR (6). With a minimum of
        // Log.INFO, d and v are dropped while i, w and e pass. Because minimumLoggingLevel is a
        // var, the threshold can change at runtime.
        return level >= minimumLoggingLevel
    }

    override fun v(tag: String, message: String) {
        if (!isLoggable(Log.VERBOSE)) {
            return
        }
        RemixLogger.v(prefixTag(tag), message)
    }

    override fun w(tag: String, message: String) {
        if (!isLoggable(Log.WARN)) {
            return
        }
        RemixLogger.w(prefixTag(tag), message)
    }

    override fun wtf(tag: String, message: String) {
        e(tag, message)
    }

    /**
     * In debug builds errors go to RemixLogger, subject to the level check. In other builds the level
     * is ignored and the message plus stack trace is sent as an "im_error" stat event.
     */
    override fun e(tag: String, message: String, throwable: Throwable?) {
        if (isDebugMode()) {
            if (!isLoggable(Log.ERROR)) {
                return
            }
            RemixLogger.e(prefixTag(tag), message, throwable)
        } else {
            // getStackTraceString returns an empty string for a null throwable, so the event then
            // carries only the message. Otherwise the trace is appended directly with no
            // separator.
            val error = message + Log.getStackTraceString(throwable)
            StatHelper.onEvent("im_error", "msg", error)
        }
    }

    override fun wtf(tag: String, message: String, throwable: Throwable?) {
        e(tag, message, throwable)
    }
}
