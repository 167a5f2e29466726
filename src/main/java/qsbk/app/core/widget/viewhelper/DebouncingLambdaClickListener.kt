package qsbk.app.core.widget.viewhelper

import android.os.SystemClock
import android.view.View
import com.bytedance.applog.tracker.ClickTracker
import app.core.ext.triggerDelay
import app.core.ext.triggerLastTime

/**
 * Runs [block] only when the trigger delay of [tagView] has passed since the last accepted click.
 */
class DebouncingLambdaClickListener(
    private val tagView: View,
    private val block: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every click is tracked, even when the block does not run.
        ClickTracker.onClick(view)

        val now = SystemClock.elapsedRealtime()
        // With a delay of 1000 and the last accepted click at 5000, a click at 5600 is dropped and
        // one at 6000 runs.
        if (now - tagView.triggerLastTime >= tagView.triggerDelay) {
            tagView.triggerLastTime = now

            block(view)
        }
    }

}
