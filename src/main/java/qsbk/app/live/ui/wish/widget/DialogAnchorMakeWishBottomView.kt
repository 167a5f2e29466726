/*
 * A bottom bar for the anchor's make-wish dialog: it inflates its own layout and exposes chainable
 * setters for the button's click handler and the award title. Callers typically chain
 * setOnMakeWishClickListener and setText on a new instance, then call updateSubmitBtn whenever the
 * wish becomes submittable or not.
 */
package qsbk.app.live.ui.wish.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.core.ext.toColorInt
import app.core.ext.toColorSpan
import app.core.ext.toStr

import com.blankj.utilcode.util.StringUtils

import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.live.R

class DialogAnchorMakeWishBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, so the helper is first built after init has inflated the children it looks up.
     */
    private val vh: ViewHelper by lazy { ViewHelper.of(this) }

    init {
        // Passing this with attachToRoot true puts the inflated children directly inside this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_wish_anchor_make_wish, this, true)
        orientation = VERTICAL
    }

    fun setOnMakeWishClickListener(block: () -> Unit): DialogAnchorMakeWishBottomView {
        vh.setOnClickListener(R.id.btn_anchor_make_wish) {
            block()
        }
        return this
    }

    /**
     * Returns this so it can be chained with the listener setter.
     */
    fun setText(num: Long): DialogAnchorMakeWishBottomView {
        // Highlights the award value inside the formatted title
        vh.getView<TextView>(R.id.tv_wish_make_title).text = StringUtils.format(R.string.wish_make_anchor_award_value.toStr(), num).toColorSpan(num.toString(), "#FF9503".toColorInt())
        return this
    }

    fun updateSubmitBtn(isEnable: Boolean) {
        val btnMakeWish = vh.getView<View>(R.id.btn_anchor_make_wish)
        // Only isClickable blocks taps; the background swap is purely visual.
        btnMakeWish.isClickable = isEnable
        if (isEnable) {
            btnMakeWish.setBackgroundResource(R.drawable.shape_wish_make_btn_bg)
        } else {
            btnMakeWish.setBackgroundResource(R.drawable.shape_wish_make_btn_disable_bg)
        }
    }
}
