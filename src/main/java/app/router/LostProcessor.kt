package app.router

import com.alibaba.android.arouter.facade.Postcard

/**
 * 未找到路由处理器
 */
interface LostProcessor {
    /**
     * 返回是否已被处理
     */
    @Throws(Exception::class)
    fun onLost(postcard: Postcard): Boolean
}
