/*
 * Builds and binds the mining-zone tab views in a MultiType list. Each tab is one fifth of the
 * screen width after a margin. Its background comes from the remote UI config when that config is
 * valid, or from local drawables otherwise. Its progress bar gets a layered drawable that is
 * rebuilt only when the configured colour changes.
 */
package mining.tab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ViewDelegate
import app.config.ScreenUtils
import app.core.ext.getDp
import app.core.ext.load
import app.core.ext.toColorInt
import qsbk.app.live.R
import qsbk.app.live.widget.game.mining.MiningGameTabItemView

open class MiningTabDelegate :
    ViewDelegate<MiningTabItem, MiningGameTabItemView>() {

    /**
     * Builds a three-layer progress drawable: a rounded background, an empty spacer, and a
     * left-anchored fill.
     */
    private fun createProgressDrawable(
        viewTyped: MiningGameTabItemView,
        color: Int,
        progressBgColor: Int = Color.parseColor("#411B0D")
    ): Drawable {
        val bgDrawable = GradientDrawable().apply {//背景
            cornerRadius =
                viewTyped.resources.getDimensionPixelSize(R.dimen.qb_px_3).toFloat()
            colors = intArrayOf(progressBgColor, progressBgColor)
        }
        //空白区域
        val progressDrawable = ColorDrawable()

        val colorDrawable = GradientDrawable().apply {//前进度
            setCornerRadius(getDp(2).toFloat())
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, getDp(2))
            setColor(color)
        }

        // The fill's width follows the drawable level, where 0 draws nothing and 10000 draws the
        // full width. A height scale of -1 leaves the height unscaled.
        val scaleDrawable =
            ScaleDrawable(
                colorDrawable,
                Gravity.LEFT,
                1f,
                -1f
            )
        val layerDrawable =
            LayerDrawable(arrayOf<Drawable>(bgDrawable, progressDrawable, scaleDrawable))
        // Shrinks the fill by 1.5dp on each side so that the background shows as a border around
        // it.
        layerDrawable.setLayerInset(2, getDp(1.5f).toInt(), getDp(1.5f).toInt(), getDp(1.5f).toInt(), getDp(1.5f).toInt())
        return layerDrawable
    }

    override fun onCreateView(context: Context): MiningGameTabItemView {
        val view = MiningGameTabItemView(context)
        val screenWidth = ScreenUtils.getScreenWidth()
        // Example: on a 390px-wide screen this is (390 - 66) / 5 = 64.8, which becomes 64px per
        // tab.
        val sizeW = (screenWidth - screenWidth * 66f / 390) / 5f

        view.layoutParams = RecyclerView.LayoutParams(sizeW.toInt(), RecyclerView.LayoutParams.MATCH_PARENT)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(holder: Holder<MiningGameTabItemView>, viewTyped: MiningGameTabItemView, item: MiningTabItem) {
        super.onBindView(holder, viewTyped, item)
        // The label comes from the adapter position, not item.index. Position 0 shows "1区", and
        // NO_POSITION (-1) would show "0区".
        viewTyped.titleView?.text = (holder.adapterPosition + 1).toString() + "区"
    }

    override fun onBindView(viewTyped: MiningGameTabItemView, item: MiningTabItem) {
        val uiConfig = item.uiConfig
        // A valid config supplies remote backgrounds, with the local selected or default drawables
        // as placeholders.
        if (uiConfig != null && uiConfig.isValid()) {
            if (item.isSelect) {
                viewTyped.bgView.load(uiConfig.zone_button_selected_bg_pic, R.drawable.ic_mining_tab_select)
            } else {
                viewTyped.bgView.load(uiConfig.zone_button_bg_pic, R.drawable.ic_mining_tab_default)
            }

            uiConfig.progressColor()?.let { color ->
                if (viewTyped.mProgressColor != color.toInt()) {
                    viewTyped.mProgressColor = color.toInt()
                    val bgColor = uiConfig.zone_process_bg_color?.toColorInt()
                    // Without a parsable background colour, the default dark background is used.
                    viewTyped.progressView?.progressDrawable = if (bgColor != null) createProgressDrawable(viewTyped, color.toInt(), bgColor) else createProgressDrawable(viewTyped, color.toInt())
                }
            }
        } else {
            // Without a usable config, only the background image is set, and the progress drawable
            // stays as before.
            if (item.isSelect) {
                viewTyped.bgView?.setActualImageResource(R.drawable.ic_mining_tab_select)
            } else {
                viewTyped.bgView?.setActualImageResource(R.drawable.ic_mining_tab_default)
            }
        }
        viewTyped.bind(item.target)
    }
}
