package qsbk.app.core.widget.viewhelper

import android.content.Context
import android.view.View

import androidx.annotation.IdRes

import qsbk.app.core.ui.ViewLifecycleOwner

class CommonViewHelper(val view: View) : ViewHelper() {

    init {
        // Only a view that implements ViewLifecycleOwner registers this helper as a lifecycle
        // observer. Other views never do, so the helper gets no lifecycle events.
        if(view is ViewLifecycleOwner)
            (view as ViewLifecycleOwner).lifecycle.addObserver(this)
    }

    override fun context(): Context = view.context

    /**
     * Finds the first descendant view with the given ID, the view itself if the ID
     * matches [View.getId], or `null` if the ID is invalid
     * [View.NO_ID] or if no matching view is found in the hierarchy
     * rooted at this view.
     *
     * @param id the ID to search for
     * @return a view with given ID or null
     */
    override fun <T : View> findViewById(@IdRes id: Int): T = view.findViewById(id)
}
