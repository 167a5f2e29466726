package qsbk.app.message.model

import androidx.annotation.Keep

@Keep
object IMConstants {
    /**
     * IMChatMessage treats all messages of this type as equal to each other.
     */
    const val TYPE_USER_CARD = -1024//用户名片
    /**
     * Int.MAX_VALUE lies outside every range defined here.
     */
    const val TYPE_UNKNOWN = Int.MAX_VALUE
    const val TYPE_LIST = -1
    const val TYPE_EMPTY = 0
    /**
     * User-delivered types run from 1 to 999 inclusive; the negative types and those above 999
     * fall outside this range.
     */
    const val MIN_TYPE_VALUE = 1  //用户送达消息type最小值
    const val MAX_TYPE_VALUE = 999 //用户送达消息type最大值

    const val TYPE_REPLY_REWARD_TIPS = -1001; //回复消息奖励提示
    const val TYPE_SYNC_REQUEST = -2 //同步消息请求
    const val TYPE_SYNC_ERROR = -3 //同步失败
    const val TYPE_TIME = -4 //时间显示
    const val TYPE_AUTH_FAIL = -5 //权限问题
    const val TYPE_SEND_FAIL = -6 //发送失败
    const val TYPE_DELETE_LOCAL = -7  //删除本地消息
    const val TYPE_DIAMOND_LIMIT = -8 //钻石限制
    const val TYPE_TEXT = 1 //文字
    const val TYPE_IMAGE = 2 //图片
    const val TYPE_VOICE = 3//语音
    const val TYPE_VIDEO = 4//视频
    const val TYPE_SYSTEM_INFO = 5//系统信息
    const val TYPE_GIFT = 6 //礼物消息
    const val TYPE_OVO = 8 //ovo选择消息
    const val TYPE_OVO_INVITE = 9 //ovo邀请
    const val TYPE_ACCOST = 10//搭讪消息

    const val TYPE_GIFT_AUTO_REQUEST = 205 //礼物消息自动请求

    // region 2xx
    const val TYPE_UPDATE_STATE = 204  //更新消息UI状态提示
    const val TYPE_RECALL = 206 //撤回类型
    // endregion

    // region 1xxx
    const val TYPE_ROUTE_NAVIGATION = 1100;//路由导航
    const val TYPE_USER_UPGRADE = 1101  //用户升级
    const val TYPE_RECHARGE_RESULT = 1103 //充值结果
    const val TYPE_BALANCE_UPDATE = 1013; //余额更新
    // endregion

    // region 1xx
    const val TYPE_OFFICIAL_TEXT = 100 //系统文本消息
    const val TYPE_OFFICIAL_TEXT_WITH_LITTLE_IMAGE = 101 //系统文本+小图片
    const val TYPE_OFFICIAL_TEXT_WITH_BIG_IMAGE = 102 //系统文本+大图

    const val TYPE_BLACK_TIP = 103 //黑名单提示
    // endregion

}
