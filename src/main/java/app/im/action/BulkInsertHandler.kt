/*
 * Applies a batch of messages: memory is updated on the main dispatcher, then contacts, messages
 * and unread counts are stored.
 */
package app.im.action

import app.im.manager.IMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BulkInsertHandler : ActionHandler<BulkInsertAction> {

    override suspend fun handle(action: BulkInsertAction, imClient: IMManager) {
        val list = action.list
        val id = action.id
        // Grouping by contactId gives each conversation one list update and one last-message
        // update.
        val messageListMap = list.groupBy { msg ->
            msg.contactId
        }

        if (messageListMap.isNotEmpty())
            // Skipped for an empty batch; immediate avoids a re-dispatch when already on main.
            withContext(Dispatchers.Main.immediate) {
                messageListMap.forEach { (contactId, list) ->
                    val lastMsg = list.lastOrNull {
                        it.needCreateSession()
                    }

                    imClient.memLayer.updateMsgListInMemory(contactId, list)

                    // Only a message that passes needCreateSession() updates the contact's last
                    // message.
                    lastMsg?.apply {
                        imClient.memLayer.updateContactLastMsg(
                            id,
                            this,
                            false
                        )
                    }
                }
                imClient.memLayer.refreshContactData()
            }

        // One contact per group, built from its last session-creating message; other groups yield
        // none.
        val contactList =
            messageListMap.values.mapNotNull { list -> list.lastOrNull { it.needCreateSession() }?.let { msgCopy -> imClient.imFactory.createContact(id, msgCopy) } }

        imClient.localRepo.updateContactListSync(contactList)

        imClient.localRepo.insertMessageList(list)
        imClient.unreadData.addUnread(list)
    }
}
