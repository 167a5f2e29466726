/*
 * Base delegate for chat rows whose item view is a TimeStampView. On each bind it compares the
 * item with the next item in the adapter and passes the result to showTimeStamp. Subclasses that
 * override binding must call super, as @CallSuper requires.
 */
package app.chat.timestamp

import androidx.annotation.CallSuper
import com.drakeet.multitype.ItemViewDelegate
import app.chat.widget.TimeStampView
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.widget.recyclerview.multitype.LifeViewHolder

abstract class TimeStampAdapter<T, V : LifeViewHolder> :
    ItemViewDelegate<T, V>() {

    @CallSuper
    override fun onBindViewHolder(holder: V, item: T) {
        val nextItem = holder.findNextItem()
        val isLong = if (nextItem == null) {
            false
        } else if (nextItem is IMChatMessage && item is IMChatMessage) {
            val diff = item.timeMs - nextItem.timeMs
            // 5 * 60 * 1000 ms is five minutes. For example, item at 1,000,000 and next at 600,000
            // gives a diff of 400,000, which is over 300,000, so true. A next item that is newer
            // gives a negative diff and false.
            diff > 5 * 60 * 1000
        } else {
            false
        }
        val timeStampView = holder.itemView
        if (timeStampView is TimeStampView) {
            timeStampView.showTimeStamp(isLong)
        }
    }
}
