/*
 * Uploads a chat message's local media before letting the message continue down the chain. When
 * the content is MediaUploadable and needUpload() is true, it blocks on the upload Single, stores
 * the returned URL on the content and caches the local file under that URL. Any failure marks the
 * message STATE_ERROR and returns it without chain.proceed.
 */
package app.message.publish

import android.util.Log
import app.config.AppServices
import app.im.manager.ImClient
import app.im.ui.MediaUploadable
import app.media.uploadMedia
import app.timer.MessageProcessor
import app.timer.PublishProcessor
import qsbk.app.core.media.UploadResult
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMChatMessage
import io.reactivex.rxjava3.core.Single

class PublishMediaProcessor : PublishProcessor {
    companion object {
        const val TAG = "MediaProceed"
    }

    override val intercept: suspend ImClient.(MessageProcessor.Chain) -> IMBaseMessage = intercept@{ chain ->
        Log.d("im_publish_processor", "PublishMediaProcessor processMessage")
        val message = chain.pre()

        if (message is IMChatMessage) {
            val content = message.data
            if (content is MediaUploadable && content.needUpload()) {
                try {
                    // blockingGet holds the current thread inside this suspend lambda until the
                    // upload finishes or fails.
                    val url = upload(content).blockingGet().url
                    content.updateUrl(url)
                    AppServices.getInstance().imageProvider.insertToFileCache(null, url, content.localPath())
                } catch (e: Exception) {
                    message.state = IMChatMessage.STATE_ERROR
                    return@intercept message
                }
            }
        }

        return@intercept chain.proceed(message)
    }

    private fun upload(media: MediaUploadable): Single<UploadResult> {
        // A null local path is passed as an empty string.
        return uploadMedia(media.localPath() ?: "", media.mediaType())
    }

}
