/*
 * Left-side variant of OvoInviteContentView that gives its invite layout and looks up the title,
 * text, price and button views by id on every call.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import qsbk.app.message.R

class LeftOvoInviteContentView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : OvoInviteContentView(context, attr, defStyle) {
    override fun getContentLayoutId(): Int = R.layout.layout_chat_ovo_invite_content_left

    /**
     * Nullable because findViewById returns null when the id is absent, such as before the layout
     * is inflated.
     */
    override fun getOvoInviteTitleView(): AppCompatTextView? = findViewById(R.id.chat_ovo_invite_title_left)

    override fun getOvoInviteTextView(): AppCompatTextView? = findViewById(R.id.chat_ovo_invite_text_left)

    override fun getOvoInvitePriceView(): AppCompatTextView? = findViewById(R.id.chat_ovo_invite_price_left)

    override fun getOvoInviteBtnView(): AppCompatTextView? = findViewById(R.id.chat_ovo_invite_left)
}
