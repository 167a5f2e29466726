package app.im.action

import im.chat.ChatMessage

/**
 * 更新消息
 */
class UpdateMessageAction(val message: ChatMessage, val isReDispatch: Boolean = false) : Action()
