/*
 * Wraps Fresco's shared image pipeline. It builds requests that decode only a static frame, binds
 * images to drawee views (blurred, animated or static), and prefetches URIs into the bitmap or
 * disk cache. It can also copy a local file into the main disk cache under the key the pipeline
 * would compute for a URI. Bitmaps come back in three ways: synchronously from the memory cache,
 * through BitmapCallback subscribers, or through a suspend wrapper that closes the data source on
 * cancellation. Each path copies the decoded bitmap before releasing the pipeline's reference. All
 * calls go through the Fresco singleton, so Fresco must be initialized first.
 */
package account

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FrescoImageLoader {

    /**
     * Built on the first buildStaticImageRequest call and reused afterwards. It is not guarded by
     * a lock, so two first calls on different threads may each build one, and the last assignment
     * wins.
     */
    private var mStaticImageDecodeOptions: ImageDecodeOptions? = null

    /**
     * Forcing a static image makes animated sources decode to a single frame. tokenId is parsed as
     * a URI string, and only loadStaticImage checks it for null before calling.
     */
    fun buildStaticImageRequest(tokenId: String?): ImageRequest {
        if (mStaticImageDecodeOptions == null) {
            val builder = ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
            builder.setForceStaticImage(true)
            mStaticImageDecodeOptions = builder.build()
        }

        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(tokenId))
        return requestBuilder.setImageDecodeOptions(mStaticImageDecodeOptions).build()
    }

    fun clearMemoryCaches() {
        Fresco.getImagePipeline().clearMemoryCaches()
    }


    /**
     * Same as the request overload, but with the shared static decode options applied to the URI.
     */
    fun getCacheBitmap(context: Context?, tokenId: String?, callback: BitmapCallback?) {
        getCacheBitmap(context, buildStaticImageRequest(tokenId), callback)
    }

    /**
     * Stores the bytes of filePath so a later fetch of the URI key finds them in the disk cache.
     * An empty key or path, a missing file, or a key ImageRequest cannot parse makes it return
     * without doing anything.
     */
    fun insertToFileCache(context: Context?, key: String?, filePath: String?) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath)) {
            return
        }
        val f = File(filePath!!)
        if (!f.exists()) {
            return
        }

        val uriRequest = ImageRequest.fromUri(key) ?: return
        // Derives the key the same way the pipeline does for this request, so later fetches of the
        // same URI match the inserted entry.
        val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(uriRequest, context)
        val instance = ImagePipelineFactory.getInstance()
        val fileCache = instance.mainFileCache
        try {
            // Copies the local file into the disk cache entry, then warms the bitmap cache
            fileCache.insert(cacheKey) { os ->
                val isInput = FileInputStream(f)
                try {
                    // Copies in 2048-byte chunks until read returns -1. For example, a 5000-byte
                    // file is written as 2048, 2048 and 904 bytes.
                    val buf = ByteArray(2048)
                    var len: Int
                    while (isInput.read(buf).also { len = it } > -1) {
                        os.write(buf, 0, len)
                    }
                    os.flush()
                    // Queues a bitmap-cache prefetch for the same URI from inside the writer
                    // callback.
                    prefetchToBitmapCache(context, uriRequest)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    // Rethrown so the insert fails and the outer catch logs it again, instead of
                    // the entry counting as written.
                    throw exception
                } finally {
                    // Both streams are closed on every path, including after a failed copy.
                    os.close()
                    isInput.close()
                }
            }
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }

    /**
     * Builds new static decode options instead of using the cached field. The subscriber runs on
     * the UI thread or immediately on the delivering thread. The returned data source lets the
     * caller close it to cancel, and BitmapDataSubscriber closes it itself once a final result
     * arrives.
     */
    fun loadBitmap(bigUri: Uri, bitmapCallback: BitmapCallback): DataSource<CloseableReference<CloseableImage>> {
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(bigUri)
            .setImageDecodeOptions(
                ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
                    .setForceStaticImage(true)
                    .build()
            )
            .build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(
            BitmapDataSubscriber(bitmapCallback, dataSource),
            UiThreadImmediateExecutorService.getInstance()
        )
        return dataSource
    }

    /**
     * Applies an iterative box blur to the decoded image before it is shown. Passing the view's
     * current controller lets the builder reuse it. Any exception, including a failed cast, is
     * logged and the view is left unchanged.
     */
    fun loadBlurImage(imageView: SimpleDraweeView, tokenId: String?, iterations: Int, blurRadius: Int) {
        try {
            val postprocessor: Postprocessor = IterativeBoxBlurPostProcessor(iterations, blurRadius)
            val builder = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.controller) as PipelineDraweeControllerBuilder

            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(tokenId))
                .setPostprocessor(postprocessor)
                .build()

            builder.setImageRequest(imageRequest)

            imageView.controller = builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same path as WebP, which plays animations automatically.
     */
    fun loadGifImage(imageView: ImageView?, tokenId: String?) {
        loadWebpImage(imageView, tokenId)
    }

    fun loadStaticImage(imageView: SimpleDraweeView, tokenId: String?) {
        if (tokenId != null) {
            imageView.setImageRequest(buildStaticImageRequest(tokenId))
        } else {
            // A null token clears the image currently shown in the view.
            imageView.setImageURI(null as String?)
        }
    }

    /**
     * Does nothing for a null token or for views that are not SimpleDraweeView.
     */
    fun loadWebpImage(imageView: ImageView?, tokenId: String?) {
        if (tokenId == null) {
            return
        }
        if (imageView is SimpleDraweeView) {
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(tokenId)
                .setAutoPlayAnimations(true)
                .build()
            imageView.controller = controller
        }
    }

    /**
     * Empty or null ids are skipped; otherwise the URI is decoded into the memory cache without
     * returning anything.
     */
    fun prefetchToBitmapCache(context: Context?, id: String?) {
        if (!TextUtils.isEmpty(id)) {
            prefetchToBitmapCache(context, ImageRequest.fromUri(id))
        }
    }

    fun prefetchToDiskCache(context: Context?, id: String?) {
        if (!TextUtils.isEmpty(id)) {
            preFetchToDisk(context, ImageRequest.fromUri(id))
        }
    }

    /**
     * CallerThreadExecutor runs the subscriber on whatever thread delivers the result, so the
     * callback may run off the UI thread.
     */
    fun getCacheBitmap(context: Context?, request: ImageRequest?, callback: BitmapCallback?) {
        val imagePipeline = Fresco.getImagePipeline()
        val dataSource = imagePipeline.fetchDecodedImage(request, context)
        dataSource.subscribe(
            BitmapCallbackSubscriber(callback),
            CallerThreadExecutor.getInstance()
        )
    }

    fun preFetchToDisk(context: Context?, request: ImageRequest?) {
        Fresco.getImagePipeline().prefetchToDiskCache(request, context)
    }

    fun prefetchToBitmapCache(context: Context?, request: ImageRequest?) {
        Fresco.getImagePipeline().prefetchToBitmapCache(request, context)
    }

    /**
     * Looks only in the memory bitmap cache and never waits for a network or disk load. On a miss
     * it returns null and starts a prefetch, so a later call for the same token can hit. Any
     * Throwable is logged and yields null.
     */
    fun getCacheBitmap(context: Context?, tokenId: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val imageRequest = buildStaticImageRequest(tokenId)
            val dataSource = Fresco.getImagePipeline()
                .fetchImageFromBitmapCache(imageRequest, context)
            try {
                val result = dataSource.result
                if (result != null) {
                    try {
                        val closeableImage = result.get()
                        if (closeableImage is CloseableBitmap) {
                            val underlyingBitmap = closeableImage.underlyingBitmap
                            if (underlyingBitmap != null && !underlyingBitmap.isRecycled()) {
                                // The copy is immutable ARGB_8888 and is made before the reference
                                // is closed, because the cached bitmap may be reused once it is
                                // released.
                                bitmap = underlyingBitmap.copy(Bitmap.Config.ARGB_8888, false)
                            }
                        }
                    } finally {
                        CloseableReference.closeSafely(result)
                    }
                } else {
                    prefetchToBitmapCache(context, imageRequest)
                }
            } finally {
                dataSource.close()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Fresco only guarantees the bitmap passed here while the callback runs, so it is copied
     * first. A recycled bitmap or a failed copy still reaches call, but as null rather than as a
     * failure.
     */
    private class BitmapCallbackSubscriber(private val callback: BitmapCallback?) : BaseBitmapDataSubscriber() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            callback?.fail()
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (callback == null) {
                return
            }
            var tempBitmap: Bitmap? = null
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled) {
                        tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
            callback.call(tempBitmap)
        }

    }

    /**
     * Handles only the final result and ignores intermediate ones. Non-bitmap images, such as
     * animated frames, and a null result are reported through fail.
     */
    private class BitmapDataSubscriber(
        private val bitmapCallback: BitmapCallback,
        private val datasource: DataSource<CloseableReference<CloseableImage>>
    ) :
        BaseDataSubscriber<CloseableReference<CloseableImage>>() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            bitmapCallback.fail()
        }

        override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            if (!dataSource.isFinished) {
                return
            }
            val result = dataSource.result
            try {
                val closeableImage = result?.get()
                if (closeableImage is CloseableBitmap) {
                    val bitmap = closeableImage.underlyingBitmap
                    if (bitmap != null) {
                        // Keeps the source config and makes the copy mutable, unlike the other
                        // paths, which produce immutable ARGB_8888 copies.
                        val bitmapCopy = bitmap.copy(bitmap.config, true)
                        bitmapCallback.call(bitmapCopy)
                        return
                    }
                }
                bitmapCallback.fail()
            } catch (exception: Exception) {
                exception.printStackTrace()
                bitmapCallback.fail()
            } finally {
                // Releases the image reference and closes the data source whether the result
                // succeeded or failed, so each source delivers at most one result.
                CloseableReference.closeSafely(result)
                try {
                    datasource.close()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * Implementations get either call, possibly with null, or fail for each request.
     */
    interface BitmapCallback {
        fun call(bitmap: Bitmap?)
        fun fail()
    }

    /**
     * Resumes with the bitmap or throws IllegalStateException. Cancelling the coroutine closes the
     * data source, which stops the fetch.
     */
    suspend fun loadBitmap(uri: Uri) = suspendCancellableCoroutine<Bitmap?> { cont ->
        val dataSource = loadBitmap(uri, ContinuationBitmapCallback(cont))
        cont.invokeOnCancellation(CloseDataSourceOnCancel(dataSource))
    }

    private class ContinuationBitmapCallback(private val cont: CancellableContinuation<Bitmap?>) : BitmapCallback {
        override fun call(bitmap: Bitmap?) {
            // The isActive check skips resuming a continuation that has already been cancelled or
            // resumed.
            if (cont.isActive) {
                if (bitmap == null) {
                    cont.resumeWithException(IllegalStateException("bitmap is Null"))
                } else {
                    // If cancellation happens after this resume, the bitmap is simply dropped.
                    cont.resume(bitmap, onCancellation = IgnoreThrowableLambda)
                }
            }
        }

        override fun fail() {
            if (cont.isActive) {
                cont.resumeWithException(IllegalStateException("bitmap is Null"))
            }
        }

        private object IgnoreThrowableLambda : (Throwable) -> Unit {
            override fun invoke(cause: Throwable) {
            }
        }
    }

    private class CloseDataSourceOnCancel(private val datasource: DataSource<CloseableReference<CloseableImage>>) :
        (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            datasource.close()
        }
    }
}
