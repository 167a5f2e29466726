/*
 * Right-side invite bubble that supplies only its layout and text view, keeping the base class's
 * null price, title and button views.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import qsbk.app.message.R

class RightOvoInviteContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : OvoInviteContentView(context, attrs, defStyleAttr) {
    override fun getOvoInviteTextView(): AppCompatTextView? = findViewById(R.id.chat_ovo_invite_text_right)

    /**
     * Returns a constant, as the base init calls it before this class initializes.
     */
    override fun getContentLayoutId(): Int = R.layout.layout_chat_ovo_invite_content_right
}
