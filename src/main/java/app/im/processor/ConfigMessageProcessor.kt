/*
 * Pulls remote configuration out of config messages: a remix config is stored in the shared
 * RemixConfigHolder, and its customer list, if present, is handed to the client as an
 * AddCustomServiceAction. The message is returned unchanged.
 */
package app.im.processor

import app.im.manager.ImClient
import app.message.action.AddCustomServiceAction
import app.remix.RemixConfigHolder
import app.timer.ReceiveProcessor
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMConfigMessage
import qsbk.app.message.fetcher.IMRemixRemoteConfig

class ConfigMessageProcessor : ReceiveProcessor() {

    override suspend fun preProcessMessage(client: ImClient, message: IMBaseMessage): IMBaseMessage {
        if (message is IMConfigMessage) {
            message.config?.also {
                // Only the IMRemixRemoteConfig type is handled; any other config type matches no
                // branch and is ignored.
                when (it) {
                    is IMRemixRemoteConfig -> {
                        RemixConfigHolder.remoteConfig = it
                        it.customers?.also { customers -> client.runAction(AddCustomServiceAction(customers)) }
                    }
                }
            }
        }
        return message
    }
}
