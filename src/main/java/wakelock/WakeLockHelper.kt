/*
 * Keeps the CPU awake for a bounded time with a partial wake lock. lock() acquires it with a
 * two-minute timeout. lock(delayMillis) also posts unLock to the main looper after the delay.
 * unLock cancels that pending release and frees the lock if it is held.
 */
package wakelock

import android.content.Context
import android.os.Handler
import android.os.PowerManager

class WakeLockHelper(context: Context, wakeLockTag: String) {
    private val wakeLock: PowerManager.WakeLock
    private val mHandler: Handler
    private val mReleaser = Runnable { unLock() }

    fun finalize() {
        unLock()
    }

    val isLocking: Boolean
        get() = wakeLock.isHeld

    fun lock(delayMillis: Long) {
        lock()
        mHandler.postDelayed(mReleaser, delayMillis)
    }

    fun unLock() {
        mHandler.removeCallbacks(mReleaser)
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    fun lock() {
        mHandler.removeCallbacks(mReleaser)
        wakeLock.acquire(2 * 60 * 1000L)
    }

    init {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag)
        // With reference counting off, one release frees the lock however many times lock()
        // acquired it.
        wakeLock.setReferenceCounted(false)
        mHandler = Handler(context.mainLooper)
    }
}
