/*
 * Reacts to a diamond-limit message in two steps. First, it runs an IMSendFailAction for the
 * message's client id, and the action's callback reports a chat-send stat for chat messages.
 * Second, it asks the user to pay: it shows a pay dialog on the attached activity or, failing
 * that, shows a short toast with the message's reason.
 */
package app.im.processor

import androidx.fragment.app.FragmentActivity
import app.config.AppServices
import app.config.ToastUtils2
import app.im.manager.ImClient
import app.message.action.IMSendFailAction
import app.timer.ReceiveProcessor
import im.stats.ImStatReporter
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.live.presenter.PayPresenter
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMDiamondLimitMessage

class DiamondLimitProcessor : ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMDiamondLimitMessage) {
            message.clientIdContainer?.clientId?.also {
                client.runAction(IMSendFailAction(it, message) {imChatMsg, reason ->
                    if (imChatMsg is IMChatMessage) {
                        ImStatReporter.statChatSend(imChatMsg, reason)
                    }
                })
            }
            val top = AppServices.instance.attachedActivity
            // The pay dialog needs a FragmentActivity that is not finishing; otherwise it falls
            // back to the toast, which is skipped when no reason is given.
            if (top is FragmentActivity  && !top.isFinishing) {
                PayPresenter(top).showToPayDialog("私聊")
            } else {
                message.clientIdContainer?.reason?.let {
                    ToastUtils2.Short(it)
                }
            }
        }

        return message
    }
}
