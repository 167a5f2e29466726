/*
 * Applies a recall to an existing message. It looks up the message by the recall's local id on the
 * IO dispatcher, sets it to the recall state with the recall texts, refreshes its bubbles, updates
 * the in-memory contact and message, and writes it back to the local store.
 */
package qsbk.app.message.actions

import app.im.action.ActionHandler
import app.im.manager.IMManager
import app.log.ImLog
import app.message.action.RecallEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qsbk.app.im.exception.IMException
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMData

/** A recalled message keeps its place but shows only the recall notice, in memory and in the store. */
object IMRecallActionHandler : ActionHandler<RecallEvent> {
    override suspend fun handle(action: RecallEvent, imClient: IMManager) {
        // A recall with no data is ignored; a missing own user id throws, since the contact update
        // needs it.
        val recall = action.recallMessage.data ?: return
        val auth = imClient.imUserId
        if (auth.isNullOrEmpty()) throw IMException("auth is null")
        val message = withContext(Dispatchers.IO) { imClient.localRepo.getMessage(recall.localId) }
        if (message == null) {
            ImLog.d("IMManager", "recall: no message with client_id ${recall.localId}")
            return
        }
        message.state = IMChatMessage.STATE_RECALL
        // When data is not an IMData, a new one replaces it, so the recall texts always have a
        // place.
        val data = message.data as? IMData ?: IMData().also { message.data = it }
        data.recallFromContent = recall.fromContent
        data.recallToContent = recall.toContent
        (message as? IMChatMessage)?.notifyUpdateAllUI()
        imClient.memLayer.updateContactLastMsg(auth, message)
        imClient.memLayer.updateMsgInMemory(message)
        // Written back last, after the in-memory layer already shows the recall.
        withContext(Dispatchers.IO) { imClient.localRepo.insertMessage(message) }
    }
}
