/*
 * Keeps a process-wide estimate of server time. correctTime(serverTime) records a server timestamp
 * together with elapsedRealtime at that moment, and correctTime() adds the time elapsed since
 * then.
 */
package app.timer

import android.os.SystemClock

class ServerTimer private constructor() {
    /**
     * -1 marks "never set". While this is 0 or below, correctTime() returns the device wall clock
     * instead.
     */
    private var mServerTime: Long = -1
    val serverTime
        get() = mServerTime
    private var mCPUTimeWhenCorrectTime: Long = -1
    fun correctTime(): Long = synchronized(lock) {
        if (mServerTime <= 0) return System.currentTimeMillis()
        // Example: server time 1,000,000 recorded at elapsed 5,000, read at elapsed 8,000, gives
        // 1,003,000. elapsedRealtime is unaffected by wall-clock changes.
        return mServerTime + SystemClock.elapsedRealtime() - mCPUTimeWhenCorrectTime
    }

    fun correctTime(serverTime: Long): Unit = synchronized(lock) {
        mServerTime = serverTime
        mCPUTimeWhenCorrectTime = SystemClock.elapsedRealtime()
    }

    companion object {
        const val TAG = "timer"

        /**
         * Both correctTime methods hold this lock, so a reader never sees a server time paired
         * with another call's elapsed stamp.
         */
        private val lock = ByteArray(0)
        private var instance: ServerTimer? = null

        @JvmStatic
        fun getInstance(): ServerTimer {
            return instance ?: synchronized(this) {
                instance ?: ServerTimer().also { instance = it }
            }
        }
    }
}
