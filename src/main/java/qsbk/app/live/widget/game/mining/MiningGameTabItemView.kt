/*
 * Inflates the mining game tab layout into an aspect-ratio frame and keeps references to its
 * title, progress bar and background image. bind() then copies a mine's progress value into the
 * bar.
 */
package qsbk.app.live.widget.game.mining

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import qsbk.app.core.widget.AspectRatioFrameLayout
import qsbk.app.live.R

class MiningGameTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AspectRatioFrameLayout(context, attrs) {
    var mProgressColor = 0
    var titleView: TextView? = null
    var progressView: ProgressBar? = null
    var bgView: SimpleDraweeView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mining_game_tab, this, true)
        titleView = findViewById(R.id.title)
        progressView = findViewById(R.id.progress_bar)
        bgView = findViewById(R.id.bg)
        setResizeMode(1)
        setAspectRatio(1.47f)
    }

    fun bind(info: MiningConfig.MineInfo) {
        // Only the progress bar changes here. The title and background keep whatever the inflated
        // layout gave them.
        progressView?.progress = info.process_bar
    }
}
