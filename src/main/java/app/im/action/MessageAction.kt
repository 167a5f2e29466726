/*
 * Action wrapping one chat message for dispatch.
 */
package app.im.action

import im.chat.ChatMessage

class MessageAction(val message: ChatMessage) : Action()
