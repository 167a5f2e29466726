/*
 * Saves a SessionUserEvent's contact and user in the memory layer, then stores the resulting
 * contact, and the user when present, through the local repository. It does nothing unless the
 * memory layer is an IMMemoryLayer.
 */
package app.message.action

import app.im.action.ActionHandler
import app.im.manager.IMManager
import app.im2.IMMemoryLayer
import qsbk.app.message.model.IMContact

internal object ContactUserHandler : ActionHandler<SessionUserEvent> {
    override suspend fun handle(action: SessionUserEvent, imClient: IMManager) {
        val memLayer = imClient.memLayer
        if (memLayer !is IMMemoryLayer) return

        memLayer.saveContactAndUser(action.contactId, action.userSessionBean, action.user)

        val contactItem = memLayer.contact(action.contactId) ?: return
        val contact = contactItem.contact ?: return

        val item = IMContact(contact)
        imClient.localRepo.updateContactInfo(item)

        if (action.user != null) {
            imClient.localRepo.insertUser(action.user)
        }
    }

}
