/*
 * Offers a lost route to a lazily built list of processors and reports whether any of them handled
 * it.
 */
package app.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard

/**
 * 路由流程调度
 */
object LostRouteDispatcher {

    /**
     * 路由迷失处理器列表
     */
    private val processors: List<LostProcessor> by lazy {
        return@lazy listOf(
            IMIntentProcessor(),
        )
    }

    /**
     * 返回是否已被处理
     */
    fun onLost(context: Context?, postcard: Postcard?): Boolean {
        if (postcard == null) {
            return false
        }
        var handled = false
        // There is no early exit: every processor sees the postcard, even after one has already
        // returned true.
        for (processor in processors) {
            if (processor.onLost(postcard)) {
                handled = true
            }
        }
        return handled
    }
}
