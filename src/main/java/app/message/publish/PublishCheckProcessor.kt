/*
 * Checks each outgoing chat message with a server request before it goes further down the publish
 * chain. The intercept takes the message from chain.pre() and calls checkValid up to three times,
 * pausing three seconds after each failure. It stops early on an IMPublishException whose code is
 * neither 0 nor 1. If every attempt fails, it shows a pay dialog or a toast on the UI thread,
 * marks the message as errored, refreshes its UI and reports a send stat. checkValid turns the
 * callback-based request into a suspend call, and two callback classes resume its continuation.
 */
package app.message.publish

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.config.AppServices
import app.config.ToastUtils2
import app.im.manager.ImClient
import app.live.oneonone.FreeCardCache
import app.timer.MessageProcessor
import app.timer.PublishProcessor
import im.stats.ImStatReporter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import net.RequestBuilder
import org.json.JSONObject
import pay.route.PayDialogServiceProvider
import qsbk.app.im.exception.IMPublishException
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMText
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PublishCheckProcessor : PublishProcessor {
    companion object {
        const val TAG = "CheckProceed"
        /**
         * Counts total attempts, not retries. The delay also runs after the last failure, so a
         * message that fails three retryable checks waits about nine seconds before it is marked
         * errored.
         */
        const val maxRetryTimes = 3
    }
    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = intercept@{ chain ->
        Log.d("im_publish_processor", "PublishCheckProcessor processMessage")
        val message = chain.pre()
        if(message is IMChatMessage) {
            var checkOK = false
            var err: Exception? = null
            for (i in 0 until maxRetryTimes) {
                try
                {
                    checkValid(message)
                    checkOK = true
                    break
                }
                catch (e: Exception) {
                    err = e
                    e.printStackTrace()
                    // Exceptions that are not IMPublishException skip this test and are always
                    // retried.
                    if (e is IMPublishException) {
                        // Only errors 0 and 1 are retried
                        if (e.error != 1 && e.error != 0) {
                            break
                        }
                    }
                    delay(3 * 1000)
                }
            }
            if(!checkOK) {
                // err holds the last failure. The lambda reads it only on the UI thread, where
                // toasts and dialogs are shown.
                AppServices.getInstance().runOnUiThread {
                    val error = err
                    if (error != null) {
                        // For code -8 the pay dialog is tried on the attached activity. The toast
                        // appears only when there is no activity or display returns null.
                        if (error is IMPublishException && error.error == -8) {
                            // 提示付费
                            val activity = AppServices.getInstance().getAttachedActivity()
                            val showError = activity?.let {
                                PayDialogServiceProvider.display(
                                        it as FragmentActivity,
                                        "消息"
                                )
                            }
                            if (showError == null) {
                                ToastUtils2.Short(error.message)
                            }
                        }
                        else
                        {
                            // 别的话术
                            ToastUtils2.Short(error.message)
                        }
                    }
                }
                message.state = IMChatMessage.STATE_ERROR
                message.errorMsg = err?.message
                message.notifyUpdateAllUI()
                ImStatReporter.statChatSend(message, message.errorMsg)
            }
        }

        // Any chat message in STATE_ERROR stops here, whether it was set just above or was already
        // set when it arrived. It is returned without chain.proceed, so later processors never see
        // it.
        if(message is IMChatMessage && message.state == IMChatMessage.STATE_ERROR) {
            return@intercept message
        }

        return@intercept chain.proceed(message)
    }

    /**
     * Resumes with the server's "consume" value, which the intercept ignores: only whether the
     * call throws matters. The request is tagged with the message's localId.
     */
    private suspend fun checkValid(message: IMChatMessage): Int = suspendCancellableCoroutine { cont ->
        val query = RequestBuilder.url("https://live.example/im/checkmsg").post().tag("check_msg" + message.localId).silent()
        val params: HashMap<String, String> = HashMap()
        params["type"] = message.type.toString()
        params["session_type"] = message.sessionType
        params["fid"] = message.fromId
        params["tid"] = message.toId
        params["client_id"] = message.localId
        val content = message.data
        // Only text content sends its body as "data". Other content types send metadata only.
        if (content is IMText)
            params["data"] = content.text
        params["ts"] = message.timeMs.toString()
        query.params(params).onSuccess(CheckSuccessCallback(cont)).onFailed(CheckFailureCallback(cont)).request()
    }

    private class CheckSuccessCallback(private val cont: CancellableContinuation<Int>) : RequestBuilder.OnSuccessListener {
        override fun call(json: JSONObject) {
            // optInt gives 0 when a key is missing. The free-card count is cached even if the
            // continuation is no longer active.
            val consume = json.optInt("consume")
            FreeCardCache.cache("free_card_message", json.optInt("card_total"))
            // The isActive guard avoids resuming a continuation that is cancelled or already
            // resumed, which would throw.
            if (cont.isActive) {
                cont.resume(consume)
            }
        }
    }

    private class CheckFailureCallback(private val cont: CancellableContinuation<Int>) : RequestBuilder.OnFailedListener {
        override fun call(code: Int, msg: String) {
            if (cont.isActive) {
                // The server code becomes IMPublishException.error, which the retry loop reads to
                // decide whether to try again.
                cont.resumeWithException(IMPublishException(code, msg))
            }
        }
    }
}
