/*
 * A white list row, 64 dp tall, that shows one CharmRankData: rank number, rank-change arrow,
 * avatar, nickname and coupon count. Views are looked up once at construction and kept in nullable
 * fields. bind uses safe calls, so it silently skips any view the layout lacks.
 */
package qsbk.app.ovo.charm

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView

import app.core.ext.getDp
import app.core.ext.load

import qsbk.app.ovo.R
import qsbk.app.ovo.model.CharmRankData

/**
 * 魅力值排行条目视图
 */
class CharmRankItemView @JvmOverloads constructor(context: Context, attr:AttributeSet?=null):ConstraintLayout(context,attr){

    var rankNumView: TextView ?= null

    var rankChangeView: ImageView ?= null

    var avatarView : SimpleDraweeView ?= null

    var userNameView: TextView ?= null

    var charmNumView: TextView ?= null

    init {

        LayoutInflater.from(context).inflate(R.layout.live_charm_rank_item, this, true)
        // getDp converts 64 to pixels for the fixed row height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(64))
        setBackgroundColor(Color.WHITE)

        rankNumView = findViewById(R.id.rank_num)
        rankChangeView = findViewById(R.id.rank_change_icon)
        avatarView = findViewById(R.id.avatar)
        userNameView = findViewById(R.id.live_gift_username)
        charmNumView = findViewById(R.id.live_charm_num)
    }

    fun bind(item: CharmRankData) {
        rankNumView?.text = item.rank.toString()
        // The change arrow applies only to ranks 1 to 100; a rank of 0 or 101 hides it.
        if(item.rank in 1..100) {
            // Visibility is set back to visible first because an earlier bind on this row may have
            // hidden it.
            rankChangeView?.visibility = View.VISIBLE
            when {
                // No change hides the icon even though the equal drawable is set, so only upward
                // or downward movement shows an arrow.
                item.upNum == 0 -> {
                    rankChangeView?.setImageResource(R.drawable.live_rank_equal)
                    rankChangeView?.visibility = View.GONE
                }

                // A positive upNum, such as 3, shows the up arrow, and a negative one shows the
                // down arrow.
                item.upNum > 0 -> rankChangeView?.setImageResource(R.drawable.live_rank_up)
                else -> rankChangeView?.setImageResource(R.drawable.live_rank_down)
            }
        }
        else {
            rankChangeView?.visibility = View.GONE
        }

        avatarView?.load(item.avatarUrl)
        userNameView?.text = item.nickname
        charmNumView?.text = item.couponCount.toString()
    }
}
