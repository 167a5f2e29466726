/*
 * Turns local operation messages into client actions before normal processing. A send failure, a
 * local delete or a state update each becomes the matching action, which the client then runs.
 * Other message types, and these types when their id or data is missing, pass through with no
 * action, and every message is returned unchanged.
 */
package app.im.processor2

import app.message.action.IdAction
import app.message.action.IMSendFailAction
import app.message.action.UpdateStateAction
import app.log.ImLog
import app.timer.ReceiveProcessor
import app.im.manager.ImClient
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMDeleteLocalMessage
import qsbk.app.message.model.IMLocalOptionMessage
import qsbk.app.message.model.IMSendFailMessage
import qsbk.app.message.model.IMUpdateStateMessage

class OperateProcessor : ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMSendFailMessage) {
            // 处理发送失败信息
            val clientId = message.clientIdContainer?.clientId
            // A missing container or id skips the action without any log, unlike the update-state
            // branch.
            if (clientId != null) {
                // The action receives both the client id and the message itself, passed as
                // IMLocalOptionMessage.
                client.runAction(IMSendFailAction(clientId, message as IMLocalOptionMessage))
            }
        } else if (message is IMDeleteLocalMessage) {
            // 删除消息
            val clientId = message.clientIdContainer?.clientId
            if (clientId != null) {
                // A delete is identified by the client id alone.
                client.runAction(IdAction(clientId))
            }
        } else if (message is IMUpdateStateMessage) {
            // 更新消息
            val data = message.data

            // Null data only produces a debug log; no action is run.
            if (data == null) {
                ImLog.d(TAG, "process message update state error ${message.data}")
            } else {
                client.runAction(UpdateStateAction(data))
            }
        }
        return message
    }
}
