/*
 * Times and reports a message send. Unlike the check and media processors, it calls chain.proceed
 * first, so elapsedRealtime measures the rest of the chain. Afterwards, for chat messages, it
 * reports a send stat when the message ended in STATE_ERROR, and always a network-quality stat
 * with the elapsed milliseconds.
 */
package app.message.publish

import android.os.SystemClock
import app.im.manager.ImClient
import app.timer.MessageProcessor
import app.timer.PublishProcessor
import im.stats.ImStatReporter
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage

class PublishStatProcessor : PublishProcessor {
    companion object {
        const val TAG = "PublishStatProcessor"
    }

    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = { chain ->
        val startNetMillis = SystemClock.elapsedRealtime()
        val message = chain.proceed(chain.pre())

        if(message is IMChatMessage) {
            if(message.state == IMChatMessage.STATE_ERROR) {
                ImStatReporter.statChatSend(message, message.errorMsg)
            }

            var costTimeMillis = SystemClock.elapsedRealtime() - startNetMillis
            ImStatReporter.statMessageNetQOS(message, costTimeMillis)
        }
        message
    }

}
