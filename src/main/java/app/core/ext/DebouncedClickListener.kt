/*
 * Wraps View.OnClickListener so subclasses get onDebounceClick only for clicks more than
 * MIN_CLICK_DELAY_TIME ms apart; the tracker still sees every click.
 */
package app.core.ext

import android.os.SystemClock
import android.view.View

/**
 * 防抖
 *
 */
abstract class DebouncedClickListener : View.OnClickListener {
    companion object {
        private const val MIN_CLICK_DELAY_TIME = 1000
    }

    private var lastClickTime: Long = 0
    override fun onClick(v: View?) {
        com.bytedance.applog.tracker.ClickTracker.onClick(v)
        v ?: return
        val currentTime = SystemClock.elapsedRealtime()
        // Example: accepted at 5000 ms, a click at 5800 is dropped, one at 6001 runs.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onDebounceClick(v)
        }

    }

    abstract fun onDebounceClick(v: View?)

}
