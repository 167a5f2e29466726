/*
 * Banner strip for game screens that keeps the base pager height unchanged and swaps in
 * game-specific layouts. Before the base class binds the list, it sizes the first child frame from
 * the first banner's ratio.
 */
package qsbk.app.live.widget.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import qsbk.app.core.model.Banner
import qsbk.app.core.widget.AspectRatioFrameLayout
import qsbk.app.core.widget.BannerView
import qsbk.app.live.R

class GameBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BannerView(context, attrs, defStyle) {

    override fun resizeViewPageHeight(): Boolean {
        return false
    }

    override fun getBannerContainerLayoutId(): Int {
        return R.layout.game_banner_container
    }

    override fun getBannerViewLayoutId(): Int {
        return R.layout.game_banner_view
    }

    override fun handleBanner(data: List<Banner>?) {
        val childAt: View? = getChildAt(0)
        if (childAt is AspectRatioFrameLayout && data != null) {
            val banner = data.getOrNull(0)
            banner?.apply {
                if (banner.ratio > 0) {
                    // Inverts the ratio, so a ratio of 2 gives aspect 0.5. A ratio of zero or
                    // below, a null list or another child type leaves the previous aspect
                    // untouched.
                    childAt.setAspectRatio(1F / banner.ratio.toFloat())
                }
            }
        }
        super.handleBanner(data)
    }
}
