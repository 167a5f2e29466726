/*
 * Hit-tests each touch's screen coordinates against a list of views and, when no visible one
 * contains the point, swallows the event and hands it to a callback.
 */
package qsbk.app.core.ext

import android.view.MotionEvent
import android.view.View

// Consumes the touch and runs the action when it lands outside all content views
class ContentTouchListener(
    val contentViews: List<View>,
    val action: (MotionEvent) -> Unit,
): View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        var consumed = false
        val rawX = event?.rawX ?: 0f
        val rawY = event?.rawY ?: 0f
        var isInArea = false
        // Invisible views never count as hits, because the Int isTouchPointInView rejects them; an
        // empty list makes every touch count as outside.
        contentViews.forEach {
            if (isTouchPointInView(it, rawX.toInt(), rawY.toInt())) {
                isInArea = true
            }
        }
        if (!isInArea) {
            consumed = true
            try {
                action.invoke(event!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return consumed
    }

}
