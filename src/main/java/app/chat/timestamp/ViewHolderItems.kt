/*
 * These extensions let a ViewHolder read its neighbours from the MultiTypeAdapter's item list by
 * adapter position. Each returns null when the holder has no position or no MultiTypeAdapter is
 * found. It also returns null when the neighbour index is outside the list, such as -1 for the
 * first row.
 */
package app.chat.timestamp

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ownerRecyclerView
import com.drakeet.multitype.MultiTypeAdapter

fun RecyclerView.ViewHolder.findNextItem(): Any? {
    if (adapterPosition == RecyclerView.NO_POSITION) {
        return null
    }
    val adapter = this.getAdapter() ?: return null
    return adapter.items.getOrNull(adapterPosition + 1)
}

fun RecyclerView.ViewHolder.findPrevItem(): Any? {
    if (adapterPosition == RecyclerView.NO_POSITION) {
        return null
    }
    val adapter = this.getAdapter() ?: return null
    return adapter.items.getOrNull(adapterPosition - 1)
}

fun RecyclerView.ViewHolder.getAdapter(): MultiTypeAdapter? {
    val parentView = itemView.parent
    // When the item view is detached or its parent is not a RecyclerView, the owner RecyclerView
    // is looked up instead. A non-MultiType adapter yields null either way.
    return if (parentView == null || parentView !is RecyclerView) {
        val recyclerView = this.ownerRecyclerView() ?: return null
        recyclerView.adapter as? MultiTypeAdapter
    } else {
        (parentView.adapter) as? MultiTypeAdapter
    }
}
