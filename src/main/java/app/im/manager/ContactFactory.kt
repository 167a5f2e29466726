package app.im.manager

import app.quasarex.SyncData
import im.chat.ChatMessage
import im.chat.ChatSession
import im.chat.SessionItem

/**
 * 消息工厂类
 */
interface ContactFactory {
    fun createSyncData(id: String, authCode: Long, msgID: Long): SyncData

    fun createContact(id: String, parameter: ChatMessage): ChatSession

    fun createContactAndMessage(session: ChatSession, parameter: ChatMessage): SessionItem<*, *>
}
