package qsbk.app.remix.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A verification badge on the user page (photo, identity, phone): icon above text, lit when the
 * check is passed and dimmed otherwise.
 */
class VerticalLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun on(passed: Boolean) {
        isSelected = passed
        alpha = if (passed) 1f else 0.4f
    }
}
