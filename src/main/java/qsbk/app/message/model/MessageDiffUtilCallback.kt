/*
 * Tells RecyclerView's DiffUtil which entries match between an old and a new list. Two chat
 * messages match only if they are equal and share the same state; any other pair falls back to
 * equals. Both lists are read by index during the diff, so they should stay unchanged until it
 * finishes.
 */
package qsbk.app.message.model

import androidx.recyclerview.widget.DiffUtil

class MessageDiffUtilCallback(var oldList: List<Any>, var newList: List<Any>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * The item test and the content test are the same. So when a message's state changes, DiffUtil
     * reports the row as removed and reinserted rather than as changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (newItem != null && oldItem != null) {
            if (oldItem is IMChatMessage && newItem is IMChatMessage) {
                return oldItem == newItem && oldItem.state == newItem.state
            } else {
                return newItem == oldItem
            }
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (newItem != null && oldItem != null) {
            if (oldItem is IMChatMessage && newItem is IMChatMessage) {
                return oldItem == newItem && oldItem.state == newItem.state
            } else {
                return newItem == oldItem
            }
        }
        return false
    }

}
