/*
 * Handles balance-update messages: when the message carries data, that data is passed to the chat
 * view's handleBalanceUpdateMessage through scheduleUISafe. The message itself is returned
 * unchanged.
 */
package app.im.processor

import app.im.manager.ImClient
import app.timer.ReceiveProcessor
import chat.ChatMessageHandler
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMBalanceUpdateMessage

class BalanceUpdateProcessor(val view: ChatMessageHandler) :
    ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMBalanceUpdateMessage) {
            message.data?.let {
                view.scheduleUISafe { view.handleBalanceUpdateMessage(it) }
            }
        }
        return message
    }
}
