package app.im.action

/**
 * 1.删除内存，UI
 * 2.删除本地，DB
 */
class DeleteSessionAction(val contactId: String) : Action()
