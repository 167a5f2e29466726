package qsbk.app.core.widget.viewhelper

import android.os.SystemClock
import android.view.View
import com.bytedance.applog.tracker.ClickTracker
import app.core.ext.triggerDelay
import app.core.ext.triggerLastTime

/**
 * Forwards a click to [listener] only when the trigger delay of [tagView] has passed since the last accepted click.
 */
class DebouncingClickListener(
    private val tagView: View,
    private val listener: View.OnClickListener?
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every click is tracked, including the ones dropped below.
        ClickTracker.onClick(view)

        val now = SystemClock.elapsedRealtime()
        // The timing lives on tagView, so all listeners sharing that view share one window. With a
        // delay of 1000 and the last accepted click at 5000, a click at 5600 is dropped and one at
        // 6000 passes.
        if (now - tagView.triggerLastTime >= tagView.triggerDelay) {
            // Only accepted clicks move the window, so repeated taps do not extend it.
            tagView.triggerLastTime = now

            listener?.onClick(view)
        }
    }

}
