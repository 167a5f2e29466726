/*
 * Gray 14-size text view that shows the recall notice for a message and collapses when hidden.
 */
package qsbk.app.message.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

@SuppressLint("AppCompatCustomView")
class MessageRecallView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    init {
        setTextColor(Color.parseColor("#9F9F9F"))
        // The textSize setter takes scaled pixels.
        textSize = 14f
    }

    fun show(content: String) {
        text = content
        isVisible = true
    }

    fun hide() {
        // Gone rather than invisible, so the row takes no space for it.
        isGone = true
    }
}
