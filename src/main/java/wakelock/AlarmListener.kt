/*
 * Callback that is handed a time in milliseconds when an alarm fires.
 */
package wakelock

interface AlarmListener {
    fun onAlarm(timeMillis: Long)
}
