/*
 * Uploads a local file and exposes the outcome as an RxJava Single of UploadResult. uploadMedia
 * takes the lowercased extension from the path and passes it on with the path and type. uploadFile
 * then builds a compressing UploadTask whose token request carries that extension and hands it to
 * UploadManager. The task's listener bridges back into the Single: failures become
 * UploadTaskException, and a success response is parsed with Gson into UploadResult. Nothing is
 * emitted once the subscriber has disposed.
 */
package app.media

import app.config.GsonHelper
import app.config.RemixLogger
import net.RequestBuilder
import org.json.JSONObject
import io.reactivex.rxjava3.schedulers.Schedulers
import qsbk.app.core.media.UploadResult
import qsbk.app.core.media.UploadTaskException
import qsbk.app.core.upload.UploadListener
import qsbk.app.core.upload.UploadManager
import qsbk.app.core.upload.UploadTask
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.Locale

fun uploadMedia(localPath: String, type: Int, subscribeScheduler: Scheduler = Schedulers.io()): Single<UploadResult> {
    // Text after the last dot, so "clip.Mp3" gives "mp3"; a path with no dot yields the whole
    // path, lowercased.
    val extension = localPath.split(".").let { it[it.size - 1] }.lowercase(Locale.getDefault())
    return uploadFile(localPath, extension, type)
            .observeOn(subscribeScheduler)
            .subscribeOn(subscribeScheduler)
}

private fun uploadFile(localPath: String, fileType: String, type: Int): Single<UploadResult> {
    // Single.create runs this block per subscription, so each subscribe starts a separate upload.
    return Single.create { emitter ->
        val builder = RequestBuilder.post("https://api.service.example/v1/im/file/upload")
                .param("ext", fileType)

        val uploadTask = UploadTask()
                .setType(type)
                .setPath(localPath)
                .compress(true)
                .setUploadTokenGetBuilder(builder)
                .setUploadListener(object : UploadListener {
                    override fun onFailed(code: Int, message: String?) {
                        if (!emitter.isDisposed) {
                            // A null message becomes an empty string.
                            emitter.onError(UploadTaskException(code, message ?: ""))
                        }
                    }

                    override fun onSuccess(response: JSONObject?) {
                        val result = GsonHelper.fromJson(response.toString(), UploadResult::class.java)
                        if (!emitter.isDisposed) {
                            // A parse that yields null is reported as an error with code -1
                            // instead of a success.
                            if (result == null)
                                emitter.onError(UploadTaskException(-1, "data empty."))
                            else {
                                RemixLogger.d("VoiceRecord", "[${Thread.currentThread().name}]onSuccess $result")
                                emitter.onSuccess(result)
                            }
                        }
                    }
                })

        // Results come back only through the listener above.
        UploadManager.getInstance().newCall(uploadTask)
    }
}
