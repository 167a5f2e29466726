package qsbk.app.message.chat

import im.chat.ChatMessage
import qsbk.app.core.adapter.base.util.MultiTypeDelegate

/**
 * 类型解析
 */
class ItemTypeResolver : MultiTypeDelegate<ChatMessage>() {
    override fun getItemType(entity: ChatMessage): Int {
        // Maps the message type to a view type whose numbers differ, for example voice 3 becomes
        // 11. Both -1001 and 5 share the system layout, and any unlisted type gets the unknown
        // layout.
        return when (entity.type) {
            -1024 -> IMMessageAdapter.ADAPTER_TYPE_USER_CARD
            -1001 -> IMMessageAdapter.ADAPTER_TYPE_SYSTEM_INFO
            1 -> IMMessageAdapter.ADAPTER_TYPE_TEXT
            2 -> IMMessageAdapter.ADAPTER_TYPE_IMAGE
            3 -> IMMessageAdapter.ADAPTER_TYPE_VOICE
            5 -> IMMessageAdapter.ADAPTER_TYPE_SYSTEM_INFO
            6 -> IMMessageAdapter.ADAPTER_TYPE_GIFT
            8 -> IMMessageAdapter.ADAPTER_TYPE_OVO
            9 -> IMMessageAdapter.ADAPTER_TYPE_OVO_INVITE
            10 -> IMMessageAdapter.ADAPTER_TYPE_ACCOST
            204 -> IMMessageAdapter.ADAPTER_EMPTY
            205 -> IMMessageAdapter.ADAPTER_GIFT_REQUEST
            else -> IMMessageAdapter.ADAPTER_TYPE_UNKNOWN
        }
    }
}
