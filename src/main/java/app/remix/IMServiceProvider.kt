/*
 * IM provider registered on the router path. envChange resets the IM client before forcing a
 * re-login. hitConfig reads RemixConfigHolder, so it is null until that holder is filled.
 * intentProcess handles the three gift and invite paths only while the top activity is
 * ChatDetailActivity. It returns true when it handled the postcard, and false for other paths or
 * other activities so the caller can route normally.
 */
package app.remix

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import qsbk.app.core.im.IMProvider
import qsbk.app.core.model.HitConfig
import qsbk.app.message.IMKit
import qsbk.app.message.chat.ChatDetailActivity

@Route(path = "/im/service/message")
class IMServiceProvider : IMProvider {

    override fun init(context: Context?) {
    }

    override fun envChange() {
        IMKit.client().reset()
        IMKit.forceReLogin()
    }

    override fun hitConfig(): HitConfig? {
        return RemixConfigHolder.remoteConfig?.hitConfig
    }

    override fun intentProcess(postcard: Postcard): Boolean {
        val activity = ActivityUtils.getTopActivity()
        return if (activity is ChatDetailActivity) {
            when (postcard.path) {
                "/im/gift_pannel" -> {
                    // gift_id is null when the postcard has no uri or the query lacks the
                    // parameter. The null is passed on unchanged.
                    val giftId = postcard.uri?.getQueryParameter("gift_id")
                    activity.showGiftPanel(giftId)
                    true
                }
                "/im/gift_send" -> {
                    val giftId = postcard.uri?.getQueryParameter("gift_id")
                    activity.sendGift(giftId, 0x3)
                    true
                }
                "/ovo/invite/guide" -> {
                    activity.guideInviteOvo()
                    true
                }
                else -> false
            }
        } else false
    }
}
