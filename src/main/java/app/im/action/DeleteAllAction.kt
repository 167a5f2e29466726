package app.im.action

/**
 * Marker action asking for removal of all messages and conversations.
 */
class DeleteAllAction : Action()
