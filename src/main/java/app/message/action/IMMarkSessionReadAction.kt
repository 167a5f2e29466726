package app.message.action

import app.im.action.Action

class IMMarkSessionReadAction(val contactId: String) : Action()
