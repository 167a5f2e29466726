/*
 * Maps an integer jump type and a string parameter to in-app navigation through ARouter. Most
 * types open a fixed route and pass jumpParams along as a user id, a URL or a parsed number. Types
 * 2 and 3 open a web page when DomainManager accepts the string as a URL, and otherwise treat it
 * as a route path. Type 6 goes through the user info provider and the attached activity instead.
 */
package app.interceptor

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.config.AppServices
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import net.DomainManager
import qsbk.app.core.arouter.InnerRedirectService

@Route(path = "/lremix/service/inner/redirect")
class InnerRedirectServiceImpl : InnerRedirectService {

    private var mContext: Context? = null

    override fun init(context: Context) {
        mContext = context
    }

    /**
     * The meaning of jumpParams depends on type. Unlisted codes such as 12, 13 or 16 match no
     * branch and do nothing.
     */
    override fun innerRedirect(type: Int, jumpParams: String) {
        when (type) {
            1 -> {
                ARouter.getInstance().build(Uri.parse("/live/draw/box")).withString("userId", jumpParams).navigation()
            }
            2 -> {
                // 合法链接走网页，否则按路由地址跳转
                if (DomainManager.isValidUrl(jumpParams)) {
                    ARouter.getInstance().build("/web/common").withString("url", jumpParams).navigation()
                } else {
                    // A non-URL string is parsed as a route path, so "/live/store" opens that
                    // route directly; an empty string does nothing.
                    if (!TextUtils.isEmpty(jumpParams)) {
                        ARouter.getInstance().build(Uri.parse(jumpParams)).navigation()
                    }
                }
            }
            3 -> {
                // 合法链接走全屏网页，否则按路由地址跳转
                if (DomainManager.isValidUrl(jumpParams)) {
                    ARouter.getInstance().build("/web/full").withString("url", jumpParams).navigation()
                } else {
                    if (!TextUtils.isEmpty(jumpParams)) {
                        ARouter.getInstance().build(Uri.parse(jumpParams)).navigation()
                    }
                }
            }
            // A non-numeric or empty jumpParams falls back to 0, so "abc" opens level 0.
            4 -> {
                //贵族等级弹框
                ARouter.getInstance().build("/live/noble").withLong("level", jumpParams.toLongOrNull() ?: 0)
                    .navigation()
            }
            // The showMode value is parsed the same way as the level above, so "x" gives 0.
            5 -> {
                //任务中心
                ARouter.getInstance().build("/live/task").withInt("showMode", jumpParams.toIntOrNull() ?: 0).navigation()
            }
            6 -> {
                //直播间
                AppServices.getInstance().attachedActivity?.also {
                    // This only runs when an activity is attached; otherwise the request is
                    // dropped. jumpParams and the fixed 2L are passed through unchanged.
                    AppServices.getInstance().userInfoProvider.toLive(it, jumpParams, 2L)
                }
            }
            7 -> {
                //装扮
                ARouter.getInstance().build("/live/store").navigation()
            }
            8 -> {
                //直播充值
                ARouter.getInstance().build("/pay/recharge").navigation()
            }
            // jumpParams is ignored here, and the live tab is always selected.
            9 -> {
                ARouter.getInstance().build("/home/tab").withString("tab", "live").navigation()
            }
            10 -> {
                //背包
                ARouter.getInstance().build("/live/bag").navigation()
            }
            11 -> {
                //礼物墙
                ARouter.getInstance().build(Uri.parse("/live/gift/wall")).withString("userId", jumpParams).navigation()
            }
            14 -> {
                //守护
                ARouter.getInstance().build("/live/guard").withString("userId", jumpParams).navigation()
            }
            15 -> {
                ARouter.getInstance().build(Uri.parse("/live/mining")).withString("userId", jumpParams).navigation()
            }
            17 -> {
                //我的等级
                ARouter.getInstance().build("/live/level").navigation()
            }
            18 -> {
                //我的水晶礼盒
                ARouter.getInstance().build(Uri.parse("/live/crystal")).withString("userId", jumpParams).navigation()
            }
        }
    }
}
