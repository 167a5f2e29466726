/*
 * A row widget with a title, a description and an arrow, which inflates its own layout and exposes
 * setters that return the same view so calls can be chained. At construction, the ItemLabelView
 * XML attributes fill in the title, the description and the arrow. Setter calls made later
 * override those values.
 */
package qsbk.app.remix.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import qsbk.app.remix.R

class ItemLabelView : LinearLayout {

    private lateinit var tvLabelTitle: TextView
    private lateinit var tvLabelDesc: TextView
    private lateinit var ivLabelArrow: ImageView


    /**
     * Both shorter constructors pass down to the three-argument one, so initialize runs once for
     * each instance.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs, defStyleAttr)
    }

    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The layout must be attached to this view before the lookups, and the lateinit fields are
        // only safe to read after this method has assigned them.
        LayoutInflater.from(context).inflate(R.layout.item_label_view, this, true)
        tvLabelTitle = findViewById(R.id.tv_label_title)
        tvLabelDesc = findViewById(R.id.tv_label_desc)
        ivLabelArrow = findViewById(R.id.iv_label_arrow)

        val obtainAttr = context.obtainStyledAttributes(attrs, R.styleable.ItemLabelView)
        try {
            // The attributes are read by raw index into the ItemLabelView styleable array, so the
            // index for each attribute must match that array's order.
            val labelTitle = obtainAttr.getString(2)
            val labelDesc = obtainAttr.getString(0)
            val showArrow = obtainAttr.getBoolean(1, false)
            // A null, empty or blank attribute leaves the text that the layout gives the title.
            if (!labelTitle.isNullOrEmpty() && !labelTitle.isBlank()) {
                setTitle(labelTitle)
            }
            if (!labelDesc.isNullOrEmpty() && !labelDesc.isBlank()) {
                setDesc(labelDesc)
            }
            // A false flag changes nothing, so the arrow keeps whatever visibility the layout
            // gives it.
            if (showArrow) {
                setArrowVisible(showArrow)
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            obtainAttr.recycle()
        }
    }

    fun setTitle(title: String): ItemLabelView {
        tvLabelTitle.text = title
        return this
    }

    fun setDesc(desc: String?): ItemLabelView {
        // A null, empty or blank description hides the description view instead of showing empty
        // text.
        if (desc.isNullOrEmpty() || desc.isBlank()) {
            tvLabelDesc.visibility = View.GONE
        } else {
            tvLabelDesc.visibility = View.VISIBLE
            tvLabelDesc.text = desc
        }
        return this
    }

    fun setArrowVisible(visible: Boolean): ItemLabelView {
        if (visible) {
            ivLabelArrow.visibility = View.VISIBLE
        } else {
            ivLabelArrow.visibility = View.GONE
        }
        return this
    }

    fun visible(): ItemLabelView {
        visibility = View.VISIBLE
        return this
    }

    fun gone(): ItemLabelView {
        visibility = View.GONE
        return this
    }

    /**
     * Only the visibility changes; the text set earlier stays as it was.
     */
    fun setDescVisible(visible: Boolean): ItemLabelView {
        if (visible) {
            tvLabelDesc.visibility = View.VISIBLE
        } else {
            tvLabelDesc.visibility = View.GONE
        }
        return this
    }

    /**
     * Shows or hides the whole row, not only one of its children.
     */
    fun setVisible(visible: Boolean): ItemLabelView {
        if (visible) {
            visible()
        } else {
            gone()
        }
        return this;
    }

}
