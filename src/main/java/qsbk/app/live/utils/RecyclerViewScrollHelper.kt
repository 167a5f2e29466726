/*
 * Smoothly scrolls a RecyclerView so that a given adapter position ends up at its top edge.
 * scrollToPosition compares the target with the visible range. If the target is above or already
 * visible, one smooth scroll is enough. If it is below, the scroll only brings the item into view,
 * so the stored target and flag pass the final alignment to the scroll listener added at
 * construction.
 */
package qsbk.app.live.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 使rv支持更平滑的跳到目标位置
 */
class RecyclerViewScrollHelper(val rv: RecyclerView) {

    /**
     * Set only when a scroll toward a target below the visible range starts; the listener reads it
     * on each scroll step.
     */
    private var isScrolling = false
    private var targetPosition: Int = 0

    private fun findFirstVisibleItemPosition(): Int {
        val layoutManager = rv.layoutManager
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            else -> 0
        }
    }

    /**
     * Returns 0 when the layout manager is neither type, including when none is set.
     */
    private fun findLastVisibleItemPosition(): Int {
        val layoutManager = rv.layoutManager
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> 0
        }
    }

    init {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // After scrolling the target into view, align it to the top
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isScrolling) {
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    // Turns the adapter position into a child index: if the first visible item is
                    // 10 and the target is 13, this gives child 3.
                    val targetPositionOffset = targetPosition - firstVisibleItemPosition
                    // The flag stays set until the target is among the children; then it is
                    // cleared and the target aligned.
                    if (targetPositionOffset >= 0 && targetPositionOffset < recyclerView.childCount) {
                        isScrolling = false
                        val child = recyclerView.getChildAt(targetPositionOffset)
                        val top = child.top
                        recyclerView.smoothScrollBy(0, top)
                    }
                }
            }
        })
    }

    fun scrollToPosition(targetPosition: Int) {
        this.targetPosition = targetPosition
        val firstVisibleItemPosition = findFirstVisibleItemPosition()
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        when {
            targetPosition <= firstVisibleItemPosition -> {
                rv.smoothScrollToPosition(targetPosition)
            }
            targetPosition <= lastVisibleItemPosition -> {
                // The child index is the position minus the first visible one; scrolling by that
                // child's top moves it to the top edge.
                val targetTop = rv.getChildAt(targetPosition - firstVisibleItemPosition).top
                rv.smoothScrollBy(0, targetTop)
            }
            else -> {
                rv.smoothScrollToPosition(targetPosition)
                // Set after the scroll starts, so later onScrolled calls check whether the target
                // has been laid out yet.
                isScrolling = true
            }
        }
    }

}
