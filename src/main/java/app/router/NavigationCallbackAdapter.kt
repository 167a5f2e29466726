/*
 * Folds the four router navigation callbacks into one onComplete call tagged with a result code,
 * so subclasses implement a single method.
 */
package app.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * 跳转结果
 */
abstract class NavigationCallbackAdapter : NavigationCallback {
    /**
     * Codes 1 to 4 each match one callback; for example, a lost route calls onComplete with
     * RESULT_LOST, which is 2.
     */
    companion object {
        /**
         * 已找到
         */
        const val RESULT_FOUND = 1

        /**
         * 未找到
         */
        const val RESULT_LOST = 2

        /**
         * 已到达
         */
        const val RESULT_ARRIVAL = 3

        /**
         * 路由拦截
         */
        const val RESULT_INTERRUPT = 4
    }

    /** 页面跳转完成 */
    abstract fun onComplete(postcard: Postcard?, result: Int)

    override fun onFound(postcard: Postcard?) {
        onComplete(postcard, RESULT_FOUND)
    }

    override fun onLost(postcard: Postcard?) {
        onComplete(postcard, RESULT_LOST)
    }

    override fun onArrival(postcard: Postcard?) {
        onComplete(postcard, RESULT_ARRIVAL)
    }

    override fun onInterrupt(postcard: Postcard?) {
        onComplete(postcard, RESULT_INTERRUPT)
    }

}
