/*
 * Runs a task at once unless the RecyclerView is computing layout; in that case the task is posted
 * to run later. Pending runnables are keyed by the lambda instance.
 */
package app.message.util

import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

private val pendingLayoutTasks = WeakHashMap<() -> Unit, Runnable>()

// 正在计算布局时，通过 post 延后执行任务
fun RecyclerView?.runAfterLayoutCompute(task: () -> Unit) {
    if (this == null) {
        return
    }
    try {
        if (!isComputingLayout) {
            task()
        } else {
            // Submitting the same lambda instance again cancels its earlier post, so it runs once.
            pendingLayoutTasks.remove(task)?.let { this.removeCallbacks(it) }
            val runnable = Runnable {
                pendingLayoutTasks.remove(task)
                if (this != null && adapter != null) {
                    task()
                }
            }
            pendingLayoutTasks[task] = runnable
            post(runnable)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
