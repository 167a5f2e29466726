/*
 * Maps numeric IM data types to the message classes used to parse whole messages, and falls back
 * to the base adapter for unknown types.
 */
package im.message.type

import app.im.json.IMBaseMessageAdapter
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMAccostMessage
import qsbk.app.message.model.IMBalanceUpdateMessage
import qsbk.app.message.model.IMDiamondLimitMessage
import qsbk.app.message.model.IMGiftMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMOvoInviteMessage
import qsbk.app.message.model.IMOvoMessage
import qsbk.app.message.model.IMRecallMessage
import qsbk.app.message.model.IMRechargeResultMessage
import qsbk.app.message.model.IMRouteNavigationMessage
import qsbk.app.message.model.IMUpdateStateMessage
import qsbk.app.message.model.IMUserUpgradeMessage

/**
 * IMMessage类型解析
 */
class IMMessageTypeResolver : IMBaseMessageAdapter() {

    /**
     * This resolver handles eleven types. The first five are the same ones IMDataTypeResolver maps
     * to payload classes, and the other six, such as recharge results or recalls, have only a
     * message class here. A new type that carries a typed payload needs an entry in both
     * resolvers, or its payload falls through to the base adapter. Any unlisted value goes to
     * super and can yield null.
     */
    override fun getTypeFromDataType(dataType: Int): Class<out IMBaseMessage>? {
        return when (dataType) {
            IMConstants.TYPE_OVO -> IMOvoMessage::class.java
            IMConstants.TYPE_OVO_INVITE -> IMOvoInviteMessage::class.java
            IMConstants.TYPE_ACCOST -> IMAccostMessage::class.java
            // 礼物消息类型
            IMConstants.TYPE_GIFT -> IMGiftMessage::class.java
            // 更新我的状态消息
            IMConstants.TYPE_UPDATE_STATE -> IMUpdateStateMessage::class.java
            // 充值结果消息
            IMConstants.TYPE_RECHARGE_RESULT -> IMRechargeResultMessage::class.java
            // 路由跳转消息
            IMConstants.TYPE_ROUTE_NAVIGATION -> IMRouteNavigationMessage::class.java
            // 钻石余额更新
            IMConstants.TYPE_BALANCE_UPDATE -> IMBalanceUpdateMessage::class.java
            // 用户升级
            IMConstants.TYPE_USER_UPGRADE -> IMUserUpgradeMessage::class.java
            // 消息撤回
            IMConstants.TYPE_RECALL -> IMRecallMessage::class.java
            // 钻石消耗异常
            IMConstants.TYPE_DIAMOND_LIMIT -> IMDiamondLimitMessage::class.java
            else -> super.getTypeFromDataType(dataType)
        }
    }
}
