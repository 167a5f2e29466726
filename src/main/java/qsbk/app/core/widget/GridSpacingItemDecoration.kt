/*
 * Spaces items of a grid RecyclerView so that every column gets the same share of the gaps, with
 * the outer edges padded or not. The first headerNum adapter positions are treated as headers and
 * get no offsets. Each item's offsets come from its column index within the grid, which is
 * mirrored for right-to-left locales.
 */
package qsbk.app.core.widget

import android.graphics.Rect
import android.view.View
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val columnSpacing: Int,
    private val rowSpacing: Int,
    private val includeEdge: Boolean,
    private val includeTopEdge: Boolean,
    private val headerNum: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Read once from the default locale at construction. Set it by hand to force a direction.
     */
    var isRtl = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL)

    /**
     * Delegates to the five-argument constructor with a top edge.
     */
    constructor(
        spanCount: Int,
        columnSpacing: Int,
        includeEdge: Boolean,
        headerNum: Int
    ) : this(
        spanCount,
        columnSpacing,
        includeEdge,
        true,
        headerNum
    )

    /**
     * Uses columnSpacing for both the column and the row gaps.
     */
    constructor(
        spanCount: Int,
        columnSpacing: Int,
        includeEdge: Boolean,
        includeTopEdge: Boolean,
        headerNum: Int
    ) : this(
        spanCount,
        columnSpacing,
        columnSpacing,
        includeEdge,
        includeTopEdge,
        headerNum
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Header rows are excluded, so the first grid item counts as position 0.
        val position = parent.getChildAdapterPosition(view) - headerNum
        if (position >= 0) {
            // In RTL, column 0 is the rightmost one.
            val column = (if (isRtl) spanCount - 1 - position % spanCount else position % spanCount)
            if (includeEdge) {
                //两边边缘
                outRect.left = columnSpacing - column * columnSpacing / spanCount
                outRect.right = (column + 1) * columnSpacing / spanCount

                // Only the first grid row gets top padding, and only when includeTopEdge is set.
                if (position < spanCount && includeTopEdge) { // top edge
                    outRect.top = rowSpacing
                }
                outRect.bottom = rowSpacing // item bottom
            } else {
                // Example with spanCount 3 and spacing 30: the columns get left and right offsets
                // of 0/20, 10/10 and 20/0. The gaps sum to 30 and every item loses 20.
                outRect.left = column * columnSpacing / spanCount
                outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
                // The first row gets no top offset, so rows are separated only between each other.
                if (position >= spanCount) {
                    outRect.top = rowSpacing // item top
                }
            }
        } else {
            // outRect is reused between calls, so header views must be zeroed explicitly.
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
