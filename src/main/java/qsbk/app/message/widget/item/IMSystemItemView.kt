/*
 * Shows a system message in one text view, inflated at construction. bind sets deep-linked text
 * only when the data is an IMSysContent with non-null content. Otherwise the view keeps whatever
 * text it showed before.
 */
package qsbk.app.message.widget.item

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMSysContent
import app.message.util.getTextWithDeepLink

class IMSystemItemView : FrameLayout {

    private var contentView: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context,
        attrs
    ) {
        LayoutInflater.from(context).inflate(R.layout.chat_system, this, true)
        contentView = findViewById(R.id.content)
    }

    fun bind(item: IMChatMessage) {
        item.data.let {
            if (it !is IMSysContent) {
                return@let
            }
            if (it.content == null) {
                return@let
            }
            contentView?.apply {
                text = it.getTextWithDeepLink()
                // LinkMovementMethod is needed so the clickable spans in the text respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
