/*
 * Reports the range of visible RecyclerView items to a listener whenever scrolling comes to rest.
 * Construction picks a LayoutIndicator from the RecyclerView's layout manager, so the manager must
 * already be set and must be a LinearLayoutManager, or an IllegalStateException is thrown. The
 * scroll listener added in init calls notifyItemsVisible on SCROLL_STATE_IDLE, which asks the
 * indicator for positions and forwards them to visibleIndicator.
 */
package qsbk.app.core.widget.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ItemVisibleSupport(recyclerView: RecyclerView) {

    class VisiblePositions(var first: Int = 0, var last: Int = 0)

    interface VisibleListener {
        fun onItemVisible(visiblePositions: VisiblePositions)
    }

    interface LayoutIndicator {
        /**
         * 获取可见的Items index
         */
        fun visiblePositions() : VisiblePositions?
    }

    class LinearLayoutIndicator(val layoutManager: LinearLayoutManager) : LayoutIndicator {

        override fun visiblePositions(): VisiblePositions? {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // The finders return NO_POSITION (-1) when nothing is visible, so the range is kept
            // only if first is non-negative and not past last.
            return if(first in 0..last) VisiblePositions(first, last) else null
        }
    }

    companion object  {

        fun addTo(recyclerView: RecyclerView) : ItemVisibleSupport {
            return ItemVisibleSupport(recyclerView)
        }
    }

    var layoutIndicator: LayoutIndicator? = null

    @JvmField
    var visibleIndicator: VisibleListener? = null

    init {
        val layoutManager = recyclerView.layoutManager
        if(layoutManager == null) {
            throw java.lang.IllegalStateException("RecyclerView must set LayoutManager first")
        } else if (layoutManager is LinearLayoutManager ) {
            layoutIndicator = LinearLayoutIndicator(layoutManager)
        } else {
            throw java.lang.IllegalStateException("only support LinearLayoutManager now!")
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyItemsVisible()
                }
            }
        })
    }

    fun findVisibleFirstAndLast(): VisiblePositions? =  layoutIndicator?.visiblePositions()

    /**
     * Nothing is sent when no listener is set or no item is visible.
     */
    fun notifyItemsVisible() {
        findVisibleFirstAndLast()?.let { visible ->
            visibleIndicator?.onItemVisible(visible)
        }
    }
}
