package qsbk.app.core.widget.textview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows its layout text followed by a tag text (a count, say) drawn larger by a relative size. */
class RelativeSizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private val prefix: CharSequence = text ?: ""
    var tagSizeRatio = 1.3f

    var tagText: CharSequence? = null
        set(value) {
            field = value
            text = SpannableStringBuilder(prefix).apply {
                if (!value.isNullOrEmpty()) append(value, RelativeSizeSpan(tagSizeRatio), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
}
