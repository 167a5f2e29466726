/*
 * Registers an ARouter service at the free card path so other modules can push card counts into
 * FreeCardCache for the current user.
 */
package app.live.oneonone

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.RemixLogger
import qsbk.app.core.arouter.FreeCardService

@Route(path = "/ovo/service/freecard")
class FreeCardServiceImpl : FreeCardService {

    override fun init(context: Context) {
        RemixLogger.d(TAG, "FreeCardServiceImpl init() called")
    }

    override fun update(type: String, count: Int) {
        FreeCardCache.cache(type, count)
    }

    companion object {
        const val TAG = "FreeCardServiceImpl"

    }

}
