/*
 * Multitype delegate for PlaceholderItem rows: an empty FrameLayout that takes up vertical space
 * only.
 */
package app.ovo.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.ext.dp
import com.drakeet.multitype.ViewDelegate

class PlaceholderViewDelegate : ViewDelegate<PlaceholderItem, FrameLayout>() {

    override fun onCreateView(context: Context): FrameLayout = FrameLayout(context).apply {
        // A width of -1 is MATCH_PARENT, so the row fills the list width and is 64dp tall.
        layoutParams = ViewGroup.LayoutParams(-1, 64.dp)
    }

    /**
     * There is nothing to bind, because every placeholder looks the same.
     */
    override fun onBindView(view: FrameLayout, item: PlaceholderItem) = Unit

}
