/*
 * Sends a message over the client's current connection, retrying with a fixed delay while the
 * connection stays active. When disconnected, a round asks the connection to check itself.
 * Otherwise it sends the message. A send error is logged and its text stored on a ChatMessage. On
 * success a ChatMessage is marked sent and returned. Otherwise a ChatMessage is marked as an
 * error, and any other message is returned unchanged.
 */
package app.im

import android.util.Log
import app.im.manager.ImClient
import app.log.ImLog
import app.timer.MessageProcessor
import app.timer.PublishProcessor
import im.chat.ChatMessage
import kotlinx.coroutines.delay
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage

open class NetRetryProcessor(
    private val maxRetryTimes: Int = 5,
    private val retryDelay: Long = 3000
) : PublishProcessor {

    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = {
        chain->chain.run {
        var result: IMBaseMessage? = null
        var retryTimes = 0
        val message=chain.pre()
        // With the defaults, at most five rounds run, each failed one waiting 3000 ms, so about 15
        // seconds in all.
        while (currentConnection.isActive && retryTimes < maxRetryTimes) {
            if (!currentConnection.isConnected) {
                (message as? ChatMessage)?.apply {
                    errorMsg = "connection lost"
                }
                currentConnection.apply {
                    checkConnection()
                }
            } else try {
                ImLog.v("im_publish_processor", "net connection process")
                currentConnection.apply {
                    sendMessage(message)
                }.also {
                    // marks the message as sent
                    result = (message as? ChatMessage)?.apply {
                        state = IMChatMessage.STATE_SENT
                    }
                }
                // Leaves at once, so neither the delay nor the counter applies after a successful
                // send.
                break
            } catch (e: Exception) {
                ImLog.w("net", Log.getStackTraceString(e)).also {
                    (message as? ChatMessage)?.apply {
                        errorMsg = e.message
                    }
                }
            }
            delay(retryDelay)
            retryTimes = retryTimes.plus(1)
        }
        // connection inactive or retries used up: marks the message as failed
        result ?: (message as? ChatMessage)?.also {
            it.apply {
                state = IMChatMessage.STATE_ERROR
            }
        } ?: message
    }}
}
