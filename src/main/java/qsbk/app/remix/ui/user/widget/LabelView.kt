/*
 * A centred label with an icon and text, which inflates its layout into itself. It offers
 * chainable setters for the icon image, the text, the text size and the typeface, and each setter
 * changes just one child view.
 */
package qsbk.app.remix.ui.user.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import qsbk.app.remix.R

class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val ivIcon: ImageView
    private val tvLabel: TextView

    init {
        // With this as root, inflate attaches the layout and returns this, so the lookups below
        // find the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_label_layout, this)
        ivIcon = view.findViewById(R.id.iv_icon)
        tvLabel = view.findViewById(R.id.tv_label)
        gravity = Gravity.CENTER
    }

    fun setIcon(@DrawableRes resId: Int): LabelView {
        ivIcon.setImageResource(resId)
        return this
    }

    fun setIcon(bitmap: Bitmap): LabelView {
        ivIcon.setImageBitmap(bitmap)
        return this
    }

    fun setText(label: String): LabelView {
        tvLabel.text = label
        return this
    }

    fun setTextSize(size: Float): LabelView {
        // TextView reads this size as scaled pixels (sp).
        tvLabel.textSize = size
        return this
    }


    fun setTypeface(typeface: Typeface?): LabelView {
        tvLabel.typeface = typeface
        return this
    }

    /**
     * The style, such as Typeface.BOLD, is applied on top of the typeface given.
     */
    fun setTypeface(typeface: Typeface?, style: Int): LabelView {
        tvLabel.setTypeface(typeface, style)
        return this
    }

}
