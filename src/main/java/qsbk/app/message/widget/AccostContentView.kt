/*
 * Base constraint layout whose subclasses supply a layout resource and the four gift views inside
 * it. The layout is inflated into this view during construction.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView

abstract class AccostContentView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so inflation runs once per instance.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // This runs inside the base constructor, before subclass initializers, so contentLayoutId
        // must come from a getter and not from a subclass field.
        inflate()
    }

    private fun inflate() {
        // Passing this as root attaches the inflated views directly as children.
        LayoutInflater.from(context).inflate(contentLayoutId, this)
    }

    /**
     * 礼物图片控件
     */
    abstract val giftImageView: SimpleDraweeView

    /**
     * 礼物标题控件
     */
    abstract val giftTitleView: AppCompatTextView

    /**
     * 礼物描述控件
     */
    abstract val giftDescView: AppCompatTextView

    /**
     * 礼物状态控件
     */
    abstract val giftStatusView: ImageView

    /**
     * 布局资源ID
     */
    @get:LayoutRes
    abstract val contentLayoutId: Int
}
