/*
 * Shows the top of a gift rank inside a wish dialog: fill takes the rank list and either shows an
 * empty-state text or fills the fixed avatar slots in the container. Each slot is a
 * WishAvatarRankView, filled by list position with avatar, count and a profile-opening click.
 */
package qsbk.app.live.ui.wish.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter

import qsbk.app.core.ext.extVisible
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R
import qsbk.app.live.model.GiftRankData

class DialogWishRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val vh: ViewHelper by lazy { ViewHelper.of(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wish_anchor_wish_progress, this, true)
        orientation = VERTICAL
    }

    fun fill(data: List<GiftRankData>? = null) {
        // Null and empty lists are handled the same way; invisible, unlike gone, keeps the
        // container's space in the layout.
        if (data.isNullOrEmpty()) {
            vh.setVisible(R.id.tv_wish_rank_empty)
            vh.setInvisible(R.id.cl_wish_rank_container)
            return
        }
        vh.setGone(R.id.tv_wish_rank_empty)
        vh.setVisible(R.id.cl_wish_rank_container)
        data.forEachIndexed { index, rankData ->
            if (index < vh.getView<ConstraintLayout>(R.id.cl_wish_rank_container).childCount) {
                val child = vh.getView<ConstraintLayout>(R.id.cl_wish_rank_container).getChildAt(index)
                (child as? WishAvatarRankView)?.extVisible()?.fill(index, rankData.avatarUrl)?.setCount(rankData.couponCount)?.setOnClickListener {
                    // Opens the user's profile unless jumping is disabled for this entry
                    if (rankData.notJump != 1) {
                        ARouter.getInstance().build("/user/detail").withLong("userId", rankData.uid).navigation(context)
                    }
                }
            }
        }
    }
}
