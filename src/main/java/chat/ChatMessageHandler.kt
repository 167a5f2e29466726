package chat

import qsbk.app.message.model.IMBalanceUpdate
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMGiftData

/**
 * 聊天消息处理器接口
 * 用于处理不同类型的聊天消息
 */
interface ChatMessageHandler {
    /**
     * 处理礼物消息
     */
    fun handleGiftMessage(gift: IMGiftData)

    /**
     * 处理余额更新消息
     */
    fun handleBalanceUpdateMessage(balanceUpdate: IMBalanceUpdate)


    /**
     * 处理免费卡片消息
     */
    fun handleFreeCardMessage(msg: IMChatMessage)


    /**
     * 检查是否在底部
     */
    fun isOnBottom(): Boolean

    /**
     * 检查是否正在滚动到底部
     */
    fun isChatScrollingToBottom(): Boolean


    /**
     * 看播用户等级更新成功后回调
     */
    fun updateUserLevel(newLevel: Int)

    /**
     * UI线程安全的执行
     */
    fun scheduleUISafe(runnable: () -> Unit)
}
