/*
 * Helpers around the Fresco pipeline that fetch a decoded bitmap, either through a callback
 * delivered on the main thread or as an RxJava Maybe, and that attach controllers to
 * GenericDraweeView for URIs, strings, resources, files and animated resources. Each call builds
 * its own request or controller. The only shared state is the lazily built single-thread executor
 * used by the Maybe variant.
 */
@file:JvmName("ImageLoaderKt")

package app.core.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.schedule.ThreadRunner
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.UriUtil
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.GenericDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.reactivex.rxjava3.core.Maybe
import java.io.File

/**
 * A null or empty url invokes action with null at once. Otherwise action gets the decoded bitmap,
 * or null on failure, always on the main thread.
 */
fun getBitmapFromDataSource(context: Context, url: String?, action: ((Bitmap?) -> Unit)? = null) {
    if (url.isNullOrEmpty()) {
        action?.invoke(null)
        return
    }
    val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
    // UiThreadImmediateExecutorService runs these callbacks on the main thread while the bitmap is
    // still held; each one still checks the thread itself.
    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action?.invoke(bitmap)
            } else {
                ThreadRunner.runInMain { action?.invoke(bitmap) }
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action?.invoke(null)
            } else {
                ThreadRunner.runInMain { action?.invoke(null) }
            }
        }
    }, UiThreadImmediateExecutorService.getInstance())
}

/**
 * Built on first use and shared by every Maybe from the overload below; DefaultExecutorSupplier(1)
 * gives it one background thread.
 */
private val bitmapFetchExecutor by lazy { DefaultExecutorSupplier(1).forBackgroundTasks() }

/**
 * The fetch starts when this is called, not on subscribe, because dataSource is created outside
 * Maybe.create. The subscriber owns the emitted reference and must close it. A non-bitmap result
 * or a failure completes the Maybe empty, never with an error.
 */
fun getBitmapFromDataSource(context: Context,  url: String): Maybe<CloseableReference<CloseableBitmap>> {
    val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
    return Maybe.create { emitter ->
        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Intermediate results, such as progressive scans, are ignored; only the final
                // result is emitted or closed.
                if (!dataSource.isFinished) {
                    return
                }
                dataSource.result?.let {
                    (it.takeIf { imageRef -> imageRef.get() is CloseableBitmap } as? CloseableReference<CloseableBitmap>)?.let { bitmapRef ->
                        emitter.onSuccess(bitmapRef)
                    } ?: CloseableReference.closeSafely(it)
                }
                // After onSuccess the Maybe has already terminated, so this completion only
                // matters when no bitmap was emitted.
                emitter.onComplete()
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                emitter.onComplete()
            }
        }, bitmapFetchExecutor)
    }
}



/**
 * Reuses the view's hierarchy when present, so a placeHolder of 0 keeps the placeholder already
 * set. Passing the old controller lets Fresco reuse it rather than create a new one each call.
 */
fun GenericDraweeView?.load(
    uri: Uri,
    placeHolder: Int = 0,
    isRound: Boolean = false,
    @ColorInt borderColor: Int = Color.TRANSPARENT,
    borderWidth: Float = 1f.dp,
    padding: Float = 0f,
    listener: ControllerListener<Any?>? = null //GenericDraweeView 图片显示监听
) {
    if (this == null) {
        return
    }

    val roundingParams = RoundingParams()
    roundingParams.setBorder(borderColor, borderWidth)
    roundingParams.setPadding(padding)
    roundingParams.setRoundAsCircle(isRound)
    if (this.hasHierarchy()) {
        if (placeHolder != 0) {
            this.hierarchy.setPlaceholderImage(placeHolder)
        }
        this.hierarchy.roundingParams = roundingParams
    } else {
        val hierarchy = GenericDraweeHierarchyBuilder
            .newInstance(this.context.resources)
            .setRoundingParams(roundingParams)
        hierarchy.setRoundingParams(roundingParams)
        if (placeHolder != 0) {
            hierarchy.setPlaceholderImage(placeHolder)
        }
        this.hierarchy = hierarchy.build()
    }

    this.controller = Fresco.newDraweeControllerBuilder()
        .setOldController(this.controller)
        .setControllerListener(listener)
        .setUri(uri)
        .build()
}

/**
 * With a null view the controller is still built but never attached.
 */
fun loadAnim(
    view: GenericDraweeView?, @DrawableRes resId: Int
) {
    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(UriUtil.getUriForResourceId(resId))
        .setAutoPlayAnimations(true).setOldController(view?.controller)
        .build()
    view?.controller = controller
}

/**
 * Any Animatable that is not an AnimatedDrawable2 is left untouched.
 */
fun Animatable.stopAndGoToStart() {
    if(this is AnimatedDrawable2){
        stop()
        jumpToFrame(0)
    }
}

fun GenericDraweeView?.load(
    url: String?,
    @DrawableRes placeHolder: Int = 0
) {
    // Any exception from parsing falls back to Uri.EMPTY instead of propagating.
    val uri = try {
        Uri.parse(url)
    } catch (e: Exception) {
        Uri.EMPTY
    }
    // Always square with a zero-width transparent border, unlike the defaults of the Uri overload.
    load(uri, placeHolder, false, Color.TRANSPARENT, 0f)
}

/**
 * Without the renamed JVM name this extension would compile to the same static
 * load(GenericDraweeView, int) signature as the function below.
 */
@JvmName("loadRes")
fun GenericDraweeView?.load(@DrawableRes resId: Int) = load(this, resId)

@JvmOverloads
fun load(
    view: GenericDraweeView?,
    @DrawableRes resId: Int
) {
    if (view == null) {
        return
    }
    // No old controller is passed here, so each call replaces the controller with a new one.
    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(UriUtil.getUriForResourceId(resId))
        .build()
    view.controller = controller
}


@JvmOverloads
fun load(
    view: GenericDraweeView?,
    file: File
) {
    if (view == null) {
        return
    }
    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(UriUtil.getUriForFile(file))
        .build()
    view.controller = controller
}

fun load(view: GenericDraweeView?, url: String?) {
    if (view == null) {
        return
    }
    // A null url sets a null URI. An unparsable url becomes Uri.EMPTY through uri().
    val controller = Fresco
        .newDraweeControllerBuilder()
        .setUri(url?.uri())
        .build()
    view.controller = controller
}

fun load(view: GenericDraweeView?, uri: Uri) {
    if (view == null) {
        return
    }
    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(uri)
        .build()
    view.controller = controller
}
