/*
 * Estimates server time from the last server timestamp plus the elapsed-realtime time since it was
 * set. Until a positive server time is set, correctTime() uses the device clock.
 */
package app.time

import android.os.SystemClock

class ServerClock private constructor() {

    private var mCPUTimeWhenCorrectTime: Long = -1

    private var mServerTime: Long = -1

    fun getServerTime() = mServerTime

    fun correctTime(): Long {
        return synchronized(LOCK) {
            if (mServerTime <= 0) {
                System.currentTimeMillis()
            } else {
                // For example, server time 1000 set at elapsed 500 and read at elapsed 800 gives
                // 1300.
                mServerTime + (SystemClock.elapsedRealtime() - mCPUTimeWhenCorrectTime)
            }
        }
    }

    fun correctTime(serverTime: Long) {
        synchronized(LOCK) {
            mServerTime = serverTime
            mCPUTimeWhenCorrectTime = SystemClock.elapsedRealtime()
        }
    }

    companion object {

        @JvmStatic
        val instance: ServerClock by lazy {
            val sINSTANCE = ServerClock()
            sINSTANCE
        }

        private val LOCK = ByteArray(0)

        const val TAG = "timer"
    }
}
