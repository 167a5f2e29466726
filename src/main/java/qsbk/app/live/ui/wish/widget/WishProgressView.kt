/*
 * Renders one read-only wish progress row. bind looks up the gift by id through ConfigManager to
 * get its image, writes the formatted progress and goal text, and fills the bar. It returns this,
 * so calls can be chained, and it can be called again to rebind the same row.
 */
package qsbk.app.live.ui.wish.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils

import app.config.ConfigManager

import app.core.ext.toColorInt
import app.core.ext.toColorSpan
import app.core.ext.toStr

import qsbk.app.live.R
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.stream.model.IxlaVexItem

class WishProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val vh by lazy { ViewHelper.of(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_wish_progress_item_layout, this, true)
        orientation = VERTICAL
    }

    fun bind(data: IxlaVexItem): WishProgressView {
        val gift = ConfigManager.instance().getGiftDataById(data.giftId)
        // An unknown gift gives an empty URL, and the default avatar drawable is passed for that
        // case.
        vh.setImageUri(R.id.iv_wish_progress_gift, gift?.imageUrl ?: "", R.drawable.core_ic_avatar_default)
        val progressTextTv = vh.getView(R.id.tv_wish_progress_desc) as TextView
        val rawText = StringUtils.format(R.string.wish_progress_text.toStr(), data.progressCount, data.goalCount)
        progressTextTv.text = rawText.toColorSpan(data.progressCount.toString(), "#FDDB2E".toColorInt())

        val progress = vh.getView(R.id.pb_wish_progress) as ProgressBar
        // The Long counts are narrowed to Int; for example a goal of 5 with progress 2 fills 40%
        // of the bar.
        progress.max = data.goalCount.toInt()
        progress.progress = data.progressCount.toInt()
        return this
    }
}
