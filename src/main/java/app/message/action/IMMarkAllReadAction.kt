package app.message.action

import app.im.action.Action

class IMMarkAllReadAction : Action()
