/*
 * Placeholder for message types with no matching view. At construction it inflates a left-side
 * chat layout and writes a fixed notice into its content text, and it has no bind step.
 */
package qsbk.app.message.widget.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import qsbk.app.message.R
import qsbk.app.message.widget.LeftUserChatView

class IMUnknownView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.chat_unknow_layout, this, true)
        findViewById<LeftUserChatView?>(R.id.left_chat_container)?.apply {
            contentTextView.text = "不支持的消息类型，请升级到最新版本"
        }
    }


}
