/*
 * Interface whose update takes a chat message and a nullable user, plus a reset.
 */
package app.chat.ui

import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMUser

interface ChatMessageView {
    fun update(message: IMChatMessage, user: IMUser?)

    fun reset()
}
