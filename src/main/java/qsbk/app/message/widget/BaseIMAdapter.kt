/*
 * Chat-message adapter base that creates an IMViewHolder for each view and leaves everything else
 * to subclasses.
 */
package qsbk.app.message.widget

import android.view.View
import im.chat.ChatMessage
import qsbk.app.message.widget.recyclerview.IMViewHolder
import qsbk.app.message.widget.recyclerview.LifeCycleAdapter

abstract class BaseIMAdapter(data: List<ChatMessage>) :
    LifeCycleAdapter<ChatMessage, IMViewHolder>(data) {

    override fun createLifecycleViewHolder(view: View): IMViewHolder {
        return IMViewHolder(view)
    }

}
