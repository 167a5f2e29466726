package app.message.action

import app.im.action.Action
import im.chat.ChatMessage
import qsbk.app.message.model.IMLocalOptionMessage

class IMSendFailAction(
    val clientId: String,
    val sendFailMessage: IMLocalOptionMessage,
    val callback: ((message: ChatMessage?, msg: String?) -> Unit)? = null
) : Action()
