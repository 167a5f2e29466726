package qsbk.app.message.widget.recyclerview.multitype

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.timestamp.TimeStampAdapter
import app.chat.timestamp.findNextItem
import app.message.util.extTimeFormatInMilliSeconds
import qsbk.app.message.R
import qsbk.app.message.model.IMChatMessage

/**
 * Base for delegates whose view is built in code. Subclasses supply onCreateView and onBindView.
 */
abstract class IMViewDelegate<T, V : View> : TimeStampAdapter<T, IMViewDelegate.Holder<V>>() {
    class Holder<V : View>(val view: V) : IMViewHolder2(view)

    abstract fun onCreateView(context: Context): V

    abstract fun onBindView(holder: Holder<V>, view: V, item: T)

    /**
     * Fails if the view has no RecyclerView layout params yet, so use it only on views already
     * placed in the list.
     */
    private fun getRecyclerLayoutParams(view: View): RecyclerView.LayoutParams {
        return view.layoutParams as RecyclerView.LayoutParams
    }

    fun View.getAdapterPosition(): Int {
        return getRecyclerLayoutParams(this).viewAdapterPosition
    }

    fun View.getLayoutPosition(): Int {
        return getRecyclerLayoutParams(this).viewLayoutPosition
    }

    /**
     * Override when the parent is needed; the default ignores it.
     */
    open fun onCreateView(context: Context, parent: ViewGroup): V {
        return onCreateView(context)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder<V> {
        return Holder(onCreateView(context, parent))
    }

    override fun onBindViewHolder(holder: Holder<V>, item: T) {
        super.onBindViewHolder(holder, item)
        onBindView(holder, holder.view, item)
        val nextItem: Any? = holder.findNextItem()
        val timeView: TextView? = holder.view.findViewById(R.id.chat_time_id)
        // Hide first so a recycled holder drops a label shown for its previous item, also when
        // there is no next item. The limit is 300000 ms: a gap of exactly 300000, or a later next
        // item, keeps it hidden.
        timeView?.visibility = View.GONE
        // The label is shown only when both this item and the next are messages.
        if (nextItem != null && nextItem is IMChatMessage && item is IMChatMessage) {
            // Show the time label when more than five minutes lie between this message and the next one
            if (item.timeMs - nextItem.timeMs > 5 * 60 * 1000) {
                timeView?.visibility = View.VISIBLE
                timeView?.text = extTimeFormatInMilliSeconds(item.timeMs)
            }
        }
    }
}
