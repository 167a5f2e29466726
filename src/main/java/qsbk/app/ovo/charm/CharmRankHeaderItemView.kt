/*
 * Inflates the ranking header item layout into itself and keeps its avatar, border, name and count
 * views. bind fills the avatar, nickname and coupon count from one CharmRankData.
 */
package qsbk.app.ovo.charm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView

import app.core.ext.load

import qsbk.app.ovo.R
import qsbk.app.ovo.model.CharmRankData

/**
 * 魅力值排行条目头部视图
 */
class CharmRankHeaderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    lateinit var avatarView: SimpleDraweeView
    /**
     * Public so the owning header can set a rank-specific border image; bind never changes it.
     */
    lateinit var avatarBorder: SimpleDraweeView
    lateinit var nameView: TextView
    lateinit var numView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_charm_header_item, this, true)
        avatarView = findViewById(R.id.avatar)
        avatarBorder = findViewById(R.id.avatar_border)
        nameView = findViewById(R.id.name)
        numView = findViewById(R.id.num)
    }

    /**
     * It can be called again to rebind, since each call overwrites all three views.
     */
    fun bind(data: CharmRankData) {
        avatarView.load(data.avatarUrl)
        nameView.text = data.nickname
        numView.text = data.couponCount.toString()
    }
}
