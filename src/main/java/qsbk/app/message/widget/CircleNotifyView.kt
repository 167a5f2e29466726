package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.config.ScreenUtils
import qsbk.app.message.R

/**
 * 专门用于提示数量的小圆点
 */
class CircleNotifyView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Every constructor calls this, so the badge looks the same however it is created.
     */
    private fun initView() {
        //文字只显示一行
        maxLines = 1
        //添加内边距
        setPadding(ScreenUtils.dp2Px(2), ScreenUtils.dp2Px(2), ScreenUtils.dp2Px(2), ScreenUtils.dp2Px(2))
        //设置文字大小自适应
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            this,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        // Both sizes are already in pixels, hence COMPLEX_UNIT_PX. Text shrinks from 13sp down to
        // 9sp in 2px steps to fit one line inside the 2dp padding.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            ScreenUtils.sp2px( 9f),
            ScreenUtils.sp2px( 13f),
            2,
            TypedValue.COMPLEX_UNIT_PX,
        )
        //设置背景图片
        background = resources.getDrawable(R.drawable.circle_notify_shape)
    }

    /**
     * GONE rather than INVISIBLE, so the badge takes no layout space.
     */
    fun justHide() {
        this.visibility = View.GONE
    }

    fun showNumber(number: Int?) {
        showNumber(number.toString())
    }

    /**
     * Null or empty text hides the badge, and any other text is shown as is.
     */
    fun showNumber(numberStr: String?) {
        if (numberStr.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        this.text = numberStr.toString()
    }
}
