/*
 * Keeps a DotView in step with a paged grid: a page change moves the selected dot and a page-count
 * change resets the dot count, both deferred through post.
 */
package qsbk.app.live.ui.wish

import qsbk.app.core.widget.DotView
import qsbk.app.live.widget.gridpager.GridPagerLayoutManager

internal class DotPageChangeListener(private val dotView: DotView) :
    GridPagerLayoutManager.OnPageChangeListener {
    override fun onPageSelect(pageIndex: Int) {
        dotView.post {
            dotView.setSelectedDot(pageIndex)
        }
    }

    override fun onPageSizeChanged(pageSize: Int) {
        dotView.post {
            dotView.setDotCount(pageSize)
        }
    }
}
