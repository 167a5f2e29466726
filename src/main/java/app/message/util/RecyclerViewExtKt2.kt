package app.message.util

import androidx.recyclerview.widget.RecyclerView

// 正在计算布局时，通过 post 延后执行任务
fun RecyclerView?.runAfterLayoutCompute(task: () -> Unit) {
    if (this == null) {
        return
    }
    try {
        // If layout is still being computed, the task is posted. The posted task runs only while
        // an adapter is attached.
        if (!isComputingLayout) {
            task()
        } else {
            this.removeCallbacks {
                task()
            }
            post {
                if (this != null && adapter != null) {
                    task()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
