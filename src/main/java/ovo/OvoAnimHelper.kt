package ovo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.drawToBitmap

/** Animations played after a successful accost ("say hi") on the 1v1 lists. */
object OvoAnimHelper {

    @JvmStatic
    fun getViewLocations(view: View): IntArray = IntArray(2).also { view.getLocationInWindow(it) }

    /**
     * Flies a copy of the accost button from its location to the like button's, then calls onEnd.
     * The locations are the views' tags set from getViewLocations before the request, or else where
     * the views are now.
     */
    @JvmStatic
    fun playAccostAnimOfOvoList(activity: Activity, startView: View, endView: View, onEnd: () -> Unit) {
        val root = activity.window.decorView as? ViewGroup
        if (root == null || activity.isFinishing || startView.width == 0 || startView.height == 0) {
            onEnd()
            return
        }
        val from = startView.tag as? IntArray ?: getViewLocations(startView)
        val to = endView.tag as? IntArray ?: getViewLocations(endView)
        val flyer = ImageView(activity).apply { setImageBitmap(startView.drawToBitmap()) }
        root.addView(flyer, FrameLayout.LayoutParams(startView.width, startView.height))
        flyer.x = from[0].toFloat()
        flyer.y = from[1].toFloat()
        flyer.animate()
            .x(to[0] + (endView.width - startView.width) / 2f)
            .y(to[1] + (endView.height - startView.height) / 2f)
            .scaleX(0.5f).scaleY(0.5f).alpha(0.4f)
            .setDuration(600)
            .withEndAction {
                root.removeView(flyer)
                onEnd()
            }
            .start()
    }

    /**
     * On the video-show list the accost button shrinks away and the chat button fades in in its
     * place; then onEnd. Missing views (the row scrolled away) skip straight to onEnd.
     */
    @JvmStatic
    fun playAccostAnimOfOvoShowVideoList(
        activity: Activity,
        actions: LinearLayout?,
        videoContainer: View?,
        imContainer: View?,
        accostContainer: View?,
        videoView: View?,
        onEnd: () -> Unit
    ) {
        if (activity.isFinishing || actions == null || imContainer == null || accostContainer == null) {
            onEnd()
            return
        }
        accostContainer.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).withEndAction {
            accostContainer.visibility = View.GONE
            accostContainer.scaleX = 1f
            accostContainer.scaleY = 1f
            accostContainer.alpha = 1f
            imContainer.alpha = 0f
            imContainer.visibility = View.VISIBLE
            imContainer.animate().alpha(1f).setDuration(300).withEndAction { onEnd() }.start()
        }.start()
    }
}
