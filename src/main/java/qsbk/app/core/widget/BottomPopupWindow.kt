/*
 * Wraps a content view in a non-focusable popup that fills the window and is shown at the bottom
 * centre of the anchor's window.
 */
package qsbk.app.core.widget

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

@SuppressLint("ClickableViewAccessibility")
open class BottomPopupWindow(contentView: View) : PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false) {

    fun show(anchor: View) {
        // The anchor only supplies the window to attach to, and the zero offsets leave the popup
        // flush with the gravity edge.
        showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}
