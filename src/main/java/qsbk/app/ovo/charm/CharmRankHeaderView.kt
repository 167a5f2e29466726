/*
 * Inflates a header that holds three CharmRankHeaderItemView children. At construction each child
 * gets a fixed border drawable for places one to three. On bind, each child receives its own
 * CharmRankData.
 */
package qsbk.app.ovo.charm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import app.core.ext.load

import qsbk.app.ovo.R
import qsbk.app.ovo.model.CharmRankData

/**
 * 魅力值排行头部视图
 */
class CharmRankHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private lateinit var charmItemView1: CharmRankHeaderItemView

    private lateinit var charmItemView2: CharmRankHeaderItemView

    private lateinit var charmItemView3: CharmRankHeaderItemView

    init {

        LayoutInflater.from(context).inflate(R.layout.view_charm_rank_header, this, true)
        // Gives the header full width and content height, so the caller need not pass layout
        // params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Borders are set once here, so bind only changes the avatar, name and count.
        charmItemView1 = findViewById(R.id.rank_item_1)
        charmItemView1.avatarBorder.load(R.drawable.ic_charm_rank_1)
        charmItemView2 = findViewById(R.id.rank_item_2)
        charmItemView2.avatarBorder.load(R.drawable.ic_charm_rank_2)
        charmItemView3 = findViewById(R.id.rank_item_3)
        charmItemView3.avatarBorder.load(R.drawable.ic_charm_rank_3)
    }

    /**
     * Arguments map by position, so rank1 goes to the first item and rank3 to the third. All three
     * are required, so fewer than three entries cannot be shown through this method.
     */
    fun bind(rank1: CharmRankData, rank2: CharmRankData, rank3: CharmRankData) {
        charmItemView1.bind(rank1)
        charmItemView2.bind(rank2)
        charmItemView3.bind(rank3)
    }
}
