/*
 * Wraps the rest of the publish chain. A ChatMessage from chain.pre() goes to an
 * UpdateMessageAction before proceed, and the message returned goes to another.
 */
package app.im

import android.util.Log
import app.im.action.UpdateMessageAction
import app.im.manager.ImClient
import app.timer.MessageProcessor
import app.timer.PublishProcessor
import im.chat.ChatMessage
import qsbk.app.im.model.IMBaseMessage

open class PublishDataProcessor : PublishProcessor {

    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = { chain ->
        Log.d(
            "im_publish_processor",
            "PublishDataProcessor processMessage"
        ).let {
            chain.pre().also {
                if (it is ChatMessage) {
                    runAction(UpdateMessageAction(it, false))
                }
            }
        }.let {
            chain.proceed(it)
        }.also {
            // Runs on proceed's result, so changes made further down the chain are included.
            if (it is ChatMessage) {
                runAction(UpdateMessageAction(it, false))
            }
        }
    }
}
