/*
 * Maps each message's type constant to one of IMMessageAdapter's view types, which the adapter
 * registers with layouts and branches on in convert. Reward tips share the system-notice type, and
 * state updates map to the empty layout. Any type not listed becomes the unknown type, which shows
 * an unsupported-message notice.
 */
package qsbk.app.message.chat

import im.chat.ChatMessage
import qsbk.app.core.adapter.base.util.MultiTypeDelegate
import qsbk.app.message.model.IMConstants

/**
 * 类型解析
 */
class ItemTypeResolver : MultiTypeDelegate<ChatMessage>() {
    /**
     * Every value returned here must have a layout registered in IMMessageAdapter's init, or the
     * row has nothing to inflate.
     */
    override fun getItemType(entity: ChatMessage): Int {
        return when (entity.type) {
            IMConstants.TYPE_USER_CARD -> IMMessageAdapter.ADAPTER_TYPE_USER_CARD
            IMConstants.TYPE_REPLY_REWARD_TIPS -> IMMessageAdapter.ADAPTER_TYPE_SYSTEM_INFO
            IMConstants.TYPE_TEXT -> IMMessageAdapter.ADAPTER_TYPE_TEXT
            IMConstants.TYPE_IMAGE -> IMMessageAdapter.ADAPTER_TYPE_IMAGE
            IMConstants.TYPE_VOICE -> IMMessageAdapter.ADAPTER_TYPE_VOICE
            IMConstants.TYPE_SYSTEM_INFO -> IMMessageAdapter.ADAPTER_TYPE_SYSTEM_INFO
            IMConstants.TYPE_GIFT -> IMMessageAdapter.ADAPTER_TYPE_GIFT
            IMConstants.TYPE_OVO -> IMMessageAdapter.ADAPTER_TYPE_OVO
            IMConstants.TYPE_OVO_INVITE -> IMMessageAdapter.ADAPTER_TYPE_OVO_INVITE
            IMConstants.TYPE_ACCOST -> IMMessageAdapter.ADAPTER_TYPE_ACCOST
            IMConstants.TYPE_UPDATE_STATE -> IMMessageAdapter.ADAPTER_EMPTY
            IMConstants.TYPE_GIFT_AUTO_REQUEST -> IMMessageAdapter.ADAPTER_GIFT_REQUEST
            else -> IMMessageAdapter.ADAPTER_TYPE_UNKNOWN
        }
    }
}
