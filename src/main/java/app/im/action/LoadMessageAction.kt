/*
 * Names a contact and the message id to load history before.
 */
package app.im.action

class LoadMessageAction(val contactId: String, val lastMsgId: String?) : PlainAction()
