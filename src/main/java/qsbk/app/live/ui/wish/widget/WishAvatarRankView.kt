/*
 * One avatar slot in the wish rank: an image with a crown icon and an optional count label. fill
 * styles the slot by its rank position, and setCount shows or hides the count. Both return this so
 * calls can be chained.
 */
package qsbk.app.live.ui.wish.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import app.core.ext.load
import app.core.ext.toColorInt

import com.facebook.drawee.view.GenericDraweeView

import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R

class WishAvatarRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wish_rank_avatar, this, true)
    }

    /**
     * Declared after init but lazy, so it is only built on first use, after inflation.
     */
    private val vh by lazy { ViewHelper.of(this) }

    /**
     * Only indexes 0, 1 and 2 get a colour and crown. Any other index leaves the slot as it was
     * and still returns this.
     */
    fun fill(index: Int, avatarUrl: String?): WishAvatarRankView {
        // A null URL becomes an empty Uri rather than being passed on as null.
        val rank = Uri.parse(avatarUrl ?: "")
        when (index) {
            0 -> {
                loadRank(rank, "#FCC725".toColorInt(), R.drawable.iv_wish_rank1)
            }
            1 -> {
                loadRank(rank, "#D4D4D4".toColorInt(), R.drawable.iv_wish_rank2)
            }
            2 -> {
                loadRank(rank, "#D2C9AF".toColorInt(), R.drawable.iv_wish_rank3)
            }
        }
        return this
    }

    private fun loadRank(rank: Uri, @ColorInt color: Int, @DrawableRes crownIcon: Int) {
        // The default avatar resource, the true flag and the rank colour are passed through
        // unchanged to the load extension.
        vh.getView<GenericDraweeView>(R.id.tv_wish_rank_avatar).load(rank, R.drawable.core_ic_avatar_default, true, color)
        vh.setImageResource(R.id.iv_wish_rank_crown, crownIcon)
    }

    fun setCount(num: Long): WishAvatarRankView {
        // Zero or negative counts hide the label but keep its space, so the avatar stays in the
        // same place.
        if (num <= 0) {
            vh.setInvisible(R.id.tv_wish_rank_count)
        } else {
            vh.setVisible(R.id.tv_wish_rank_count)
            vh.setText(R.id.tv_wish_rank_count, num.toString())
        }
        return this
    }

}
