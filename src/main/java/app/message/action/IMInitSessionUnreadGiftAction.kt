package app.message.action

import app.im.action.Action

class IMInitSessionUnreadGiftAction(val contactId: String, val clientId: String?) : Action()
