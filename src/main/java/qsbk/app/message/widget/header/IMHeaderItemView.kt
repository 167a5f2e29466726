/*
 * Inflates an icon, text and badge layout into itself and rounds the icon's corners once, at
 * construction. The three child references are looked up there, and bind then fills them.
 */
package qsbk.app.message.widget.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.CornerHelper
import app.config.ScreenUtils
import qsbk.app.message.R

/**
 * im 头部的列表项视图
 */
class IMHeaderItemView : ConstraintLayout {

    var textView: TextView? = null
    var iconView: ImageView? = null
    var badage: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_im_header_item, this, true)
        textView = findViewById(R.id.text)
        val icon = findViewById<ImageView>(R.id.icon)
        iconView = icon
        CornerHelper.setCornerAfterLollipop(icon, ScreenUtils.dp2Px(22))
        badage = findViewById(R.id.badage)
    }

    /**
     * A negative badgeCount, such as the default -1, leaves the badge text unchanged. A count of 0
     * or more is shown as its decimal string, so 5 becomes "5". The text is set on every call,
     * including when it is null.
     */
    fun bind(@DrawableRes iconRes: Int, text: CharSequence? = null, badgeCount: Int = -1) {
        iconView?.setImageResource(iconRes)
        textView?.setText(text)
        if (badgeCount >= 0) {
            badage?.setText(badgeCount.toString())
        }
    }
}
