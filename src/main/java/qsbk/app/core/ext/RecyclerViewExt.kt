/*
 * Extensions that refresh a RecyclerView's adapter, either by dispatching a DiffUtil diff between
 * two lists or with a full notifyDataSetChanged. The RecyclerView variants go through
 * extRunAfterLayoutCompute, which uses post() to defer the refresh while a layout pass runs and
 * drops it if the view is detached.
 */
package qsbk.app.core.ext

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**刷新新数据 只针对List<T>**/
fun <T> RecyclerView.Adapter<*>.extNotify(
        oldList: List<T>,
        newList: List<T>,
        compare: (oldItem: T, newItem: T) -> Boolean
) {
    // Items match when compare returns true, and matched items are rebound only if equals differs.
    // For example, old [a,b] and new [b,c], with compare by id, dispatch a removal of a and an
    // insertion of c.
    val differCallback = object : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return compare(oldList[oldItemPosition], newList[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
    val diffResult = DiffUtil.calculateDiff(differCallback)
    diffResult.dispatchUpdatesTo(this)
}

/**
 * 保证在LayoutCompute结束后执行
 * @param task 需要执行的任务
 */
fun RecyclerView.extRunAfterLayoutCompute(task: (RecyclerView) -> Unit) {
    try {
        if (isComputingLayout.not()) {
            if (isAttachedToWindow) {
                task(this)
            }
        } else {
            // Retries on a later message-loop turn, rechecking adapter and attachment, until
            // layout computation has finished.
            post {
                if (adapter != null && isAttachedToWindow) {
                    extRunAfterLayoutCompute(task)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**刷新新数据 只针对List<T>**/
fun <T> RecyclerView.extNotify(
        oldList: List<T>,
        newList: List<T>,
        compare: (oldItem: T, newItem: T) -> Boolean
) = extRunAfterLayoutCompute {
    adapter?.extNotify(oldList, newList, compare)
}

/**刷新新数据**/
fun RecyclerView.extNotify() = extRunAfterLayoutCompute {
    it.adapter?.notifyDataSetChanged()
}
