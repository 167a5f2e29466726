/*
 * Action that carries one chat message to its handlers.
 */
package app.message.action

import app.im.action.Action
import im.chat.ChatMessage

class MessageEvent(
    val message: ChatMessage
) : Action()
