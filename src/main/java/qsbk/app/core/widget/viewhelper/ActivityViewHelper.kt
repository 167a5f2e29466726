package qsbk.app.core.widget.viewhelper

import android.content.Context
import android.view.View

import androidx.activity.ComponentActivity
import androidx.annotation.IdRes

class ActivityViewHelper(val activity: ComponentActivity) : ViewHelper() {

    init {
        bindLifecycle(activity)
    }

    /**
     * Gives the activity itself as the context, so the activity theme applies
     * to anything built from it.
     */
    override fun context(): Context = activity

    /**
     * Finds the first descendant view with the given ID, the view itself if the ID
     * matches [View.getId], or `null` if the ID is invalid
     * [View.NO_ID] or if no matching view is found in the hierarchy
     * rooted at this view.
     *
     * @param id the ID to search for
     * @return a view with given ID or null
     */
    override fun <T : View> findViewById(@IdRes id: Int): T = activity.findViewById(id)
}
