/*
 * Action naming one contact whose conversation is to be deleted.
 */
package app.im.action

class DeleteContactAction(val contactId: String) : Action()
