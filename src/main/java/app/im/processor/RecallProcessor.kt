/*
 * Turns recalls into RecallEvent actions on the client, both for a single recall received online
 * and for each recall inside an offline message batch. The incoming message is returned unchanged
 * in every case.
 */
package app.im.processor

import app.im.manager.ImClient
import app.message.action.RecallEvent
import app.timer.ReceiveProcessor
import app.log.ImLog
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineListMessage
import qsbk.app.message.model.IMRecallMessage

class RecallProcessor : ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        when(message) {
            is IMRecallMessage -> {
                client.runAction(RecallEvent(message))
                ImLog.v("IMManager", "IMRecallProcessor process online message recall")
            }
            is IMOfflineListMessage -> {
                // Null entries and nested offline lists are dropped, and only IMRecallMessage
                // items remain, so the cast below cannot fail.
                message.data.messages?.filterNotNull()
                    ?.filter { it !is IMOfflineListMessage && it is IMRecallMessage }
                    ?.forEach {
                        client.runAction(RecallEvent(it as IMRecallMessage))
                        ImLog.v("IMManager", "IMRecallProcessor process offline message recall")
                    }
            }
        }
        return message
    }
}
