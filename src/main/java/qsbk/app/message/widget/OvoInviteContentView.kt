/*
 * Base for chat invite bubbles: each subclass names a layout to inflate and returns its text view,
 * while price, title and button views are optional and default to null.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView

abstract class OvoInviteContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    open fun getOvoInvitePriceView(): AppCompatTextView? = null

    open fun getOvoInviteTitleView(): AppCompatTextView? = null

    abstract fun getOvoInviteTextView(): AppCompatTextView?

    open fun getOvoInviteBtnView(): AppCompatTextView? = null

    @LayoutRes
    abstract fun getContentLayoutId(): Int

    /**
     * The abstract getContentLayoutId() is called here, during base construction, so overrides
     * must return a value without relying on their own subclass fields.
     */
    init {
        inflate()
    }

    private fun inflate() {
        LayoutInflater.from(context).inflate(getContentLayoutId(), this)
    }
}
