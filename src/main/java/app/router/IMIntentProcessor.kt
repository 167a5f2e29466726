/*
 * Handles a lost route by getting the IM provider from the router and returning whatever its
 * intentProcess makes of the postcard.
 */
package app.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import qsbk.app.core.im.IMProvider

/**
 * IM跳转处理器
 */
open class IMIntentProcessor : LostProcessor {
    override fun onLost(postcard: Postcard): Boolean {
        return ARouter.getInstance().navigation(IMProvider::class.java)
            .intentProcess(postcard)
    }
}
