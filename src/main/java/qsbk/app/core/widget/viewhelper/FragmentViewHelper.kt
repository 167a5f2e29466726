package qsbk.app.core.widget.viewhelper

import android.content.Context
import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

class FragmentViewHelper(val fragment: Fragment) : ViewHelper() {

    init {
        bindLifecycle(fragment)
    }

    /**
     * requireContext throws IllegalStateException while the fragment is not attached.
     */
    override fun context(): Context = fragment.requireContext()

    /**
     * Finds the first descendant view with the given ID, the view itself if the ID
     * matches [View.getId], or `null` if the ID is invalid
     * [View.NO_ID] or if no matching view is found in the hierarchy
     * rooted at this view.
     *
     * @param id the ID to search for
     * @return a view with given ID or null
     */
    override fun <T : View> findViewById(@IdRes id: Int): T? = fragment.view?.findViewById(id)
}
