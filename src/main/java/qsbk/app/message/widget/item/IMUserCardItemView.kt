/*
 * Inflates a user card layout and has a single bind step. bind hands the message to the
 * UserCardView container to render, and does nothing if that container is not found.
 */
package qsbk.app.message.widget.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.widget.UserCardView

/**
 * 用户卡片
 */
class IMUserCardItemView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.chat_user_card_layout, this, true)
    }


    fun bind(item: IMChatMessage) {
        findViewById<UserCardView>(R.id.user_card_container)?.apply {
            update(item)
        }
    }
}
