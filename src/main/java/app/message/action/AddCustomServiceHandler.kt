/*
 * Makes sure every non-empty ID in an AddCustomServiceAction has an in-memory contact with sort
 * weight 1. An absent contact is created with no last message, and an existing contact with weight
 * 0 is raised to 1.
 */
package app.message.action

import app.im.action.ActionHandler
import app.im.manager.IMManager
import app.im.ui.ContactWithLastMessage
import qsbk.app.message.model.IMContact

internal object AddCustomServiceHandler : ActionHandler<AddCustomServiceAction> {
    override suspend fun handle(action: AddCustomServiceAction, imClient: IMManager) {
        val ids = action.ids
        for (id in ids) {
            if (id.isEmpty()) continue

            if (!imClient.memLayer.containsContact(id)) {
                val contact = IMContact(id)
                contact.sortWeight = 1
                val sessionItem = ContactWithLastMessage(contact, null)
                imClient.memLayer.updateContactInMemory(sessionItem)
            } else {
                // if contact already exists with sort weight 0, set it to 1
                val item = imClient.memLayer.contact(id)
                // Only a weight of 0 is raised; other weights, and items whose contact is null,
                // are left unchanged.
                if (item?.contact?.sortWeight == 0) {
                    item.contact.sortWeight = 1
                    imClient.memLayer.updateContactInMemory(item)
                }
            }
        }
    }

}
