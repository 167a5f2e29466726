/*
 * Adapts the Paho MQTT Logger interface to the app's ImLog under a single tag. Each logging method
 * first asks isLoggable with an Android Log level and only then forwards the bare message text.
 * Parameters, throwables, and class and method names are never passed on. Because isLoggable
 * returns false for every level, nothing reaches ImLog until that method changes.
 */
package app.mqtt.support

import android.util.Log
import app.log.ImLog
import org.eclipse.paho.client.mqttv3.logging.Logger
import java.util.ResourceBundle

class MqttLogger : Logger {

    companion object {
        const val DEBUG = false
        /**
         * Single tag for all forwarded Paho output, so it can be filtered as one stream.
         */
        const val TAG = "paho.mqtt"
    }
    /**
     * Config-level messages are checked against Android INFO and written with ImLog.i; the
     * overloads below behave the same and ignore their extra arguments.
     */
    override fun config(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)

    }

    override fun config(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)

    }

    override fun config(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)

    }

    /**
     * Empty: this adapter keeps no trace buffer to dump.
     */
    override fun dumpTrace() {
    }

    /**
     * fine, finer and finest all map to the INFO check and ImLog.i, so these detail levels cannot
     * be told apart in the output.
     */
    override fun fine(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun fine(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun fine(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun finer(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun finer(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun finer(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun finest(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)

    }

    override fun finest(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {

        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun finest(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    /**
     * Does no parameter substitution; it returns the message as given, or an empty string for
     * null, so the result is never null.
     */
    override fun formatMessage(message: String?, params: Array<out Any>?): String {
        return message ?: ""
    }

    override fun info(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    override fun info(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)

    }

    override fun info(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    /**
     * The resource bundle, base name and log prefix are not used, so initialisation keeps no
     * state.
     */
    override fun initialise(bundle: ResourceBundle?, basename: String?, logPrefix: String?) {
    }

    /**
     * Every logging method in this class gates on this result, so returning true here is the
     * single switch that lets the INFO, DEBUG and WARN paths reach ImLog.
     */
    override fun isLoggable(level: Int): Boolean {
        // MQTT client logging is switched off for every level
        return false
    }

    /**
     * The level argument is ignored: this generic entry point is always checked and written as
     * INFO.
     */
    override fun log(
        level: Int,
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)

    }

    /**
     * No resource catalogue is loaded, so the name is dropped.
     */
    override fun setResourceName(catalogName: String?) {
    }

    /**
     * severe is checked against Android DEBUG rather than ERROR and written with ImLog.d, so once
     * enabled it appears at debug priority.
     */
    override fun severe(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.DEBUG)) {
            return
        }
        ImLog.d(TAG, message)
    }

    override fun severe(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {
        if (!isLoggable(Log.DEBUG)) {
            return
        }
        ImLog.d(TAG, message)

    }

    override fun severe(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.DEBUG)) {
            return
        }
        ImLog.d(TAG, message)
    }

    /**
     * Like log, trace ignores its level and goes through the INFO check and ImLog.i.
     */
    override fun trace(
        level: Int,
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.INFO)) {
            return
        }
        ImLog.i(TAG, message)
    }

    /**
     * Every warning form checks Android WARN, but this form and the next write with ImLog.d, while
     * the form taking a throwable uses ImLog.w.
     */
    override fun warning(className: String?, methodName: String?, message: String?) {
        if (!isLoggable(Log.WARN)) {
            return
        }
        ImLog.d(TAG, message)
    }

    override fun warning(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?
    ) {
        if (!isLoggable(Log.WARN)) {
            return
        }
        ImLog.d(TAG, message)

    }

    override fun warning(
        className: String?,
        methodName: String?,
        message: String?,
        params: Array<out Any>?,
        thrown: Throwable?
    ) {
        if (!isLoggable(Log.WARN)) {
            return
        }
        // Only this overload logs at warn priority, and the throwable is still not forwarded.
        ImLog.w(TAG, message)
    }
}
