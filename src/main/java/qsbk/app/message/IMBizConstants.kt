/*
 * Integer message-type codes used by the IM layer to tell business message kinds apart; @Keep
 * keeps the object and its names through shrinking.
 */
package qsbk.app.message

import androidx.annotation.Keep

@Keep
object IMBizConstants {

    const val TYPE_ACCOST = 10
    const val TYPE_GIFT = 6

    //邀请
    const val TYPE_OVO_INVITE = 9

    const val TYPE_OVO = 8


    const val TYPE_ROUTE_NAVIGATION = 1100

    //用户升级广播
    const val TYPE_USER_UPGRADE = 1101

    // 需要重新加载状态的ids
    const val TYPE_UPDATE_STATE = 204

    // 钻石超限
    const val TYPE_DIAMOND_LIMIT = -8

    const val TYPE_USER_CARD = -1024
}
