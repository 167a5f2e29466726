/*
 * Marks incoming messages from the contact currently on screen as read before they are processed.
 * It also runs a callback on the main thread for each new incoming chat message. Marking happens
 * only while the given fragment is resumed, and offline batches are unpacked so that each message
 * inside them is marked.
 */
package app.im.processor2

import androidx.fragment.app.Fragment
import app.timer.ReceiveProcessor
import app.message.util.isFromMe
import app.time.DelayedTaskRunner
import chat.ChatMessageHandler
import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineListMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants

open class ReadStateProcessor(
    val contactId: String,
    val view: ChatMessageHandler,
    val fragment: Fragment?,
    val block: () -> Unit
) : ReceiveProcessor() {

    /**
     * Changes the state only of a chat message that the current user did not send and that belongs
     * to contactId; all other messages are left as they are.
     */
    private fun markMessageRead(message: IMBaseMessage) {
        if (message is IMChatMessage && !message.isFromMe) {
            if (contactId == message.contactId) {
                message.state = IMChatMessage.STATE_READ // 已读
            }
        }
    }

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        // Blacklist tips, update-state messages and the user's own messages do not trigger block.
        // The check does not test contactId, so the callback also fires for chats with other
        // contacts.
        if (message is IMChatMessage && message.type != IMConstants.TYPE_BLACK_TIP && message.type != IMConstants.TYPE_UPDATE_STATE && !message.isFromMe) {
            DelayedTaskRunner.runInMain { block() }
        }

        // A local copy lets the null-safe check and isResumed read the same value.
        val fragment = fragment
        // A null fragment gives null here, not true, so nothing is marked read when no fragment
        // was passed in.
        if (fragment?.isResumed == true) {
            if (message is IMOfflineListMessage) {
                // Null entries in the batch are dropped before marking.
                message.data.messages?.filterNotNull()?.forEach {
                    markMessageRead(it)
                }
            } else {
                markMessageRead(message)
            }
        }

        return message
    }
}
