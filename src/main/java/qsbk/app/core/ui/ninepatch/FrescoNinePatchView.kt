/*
 * Loads an image through Fresco and shows it as a stretchable nine-patch background. load(String)
 * converts the url to a Uri. load(Uri) closes any earlier data source, requests a static decode
 * and subscribes on the UI thread. The finished bitmap is copied and wrapped in a
 * NinePatchDrawable. The data source is closed before each new load and when the view is detached.
 */
package qsbk.app.core.ui.ninepatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import app.core.ext.uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import android.graphics.drawable.NinePatchDrawable

/**
 * 加载一个.9图并自动拉伸至填充父布局
 */
class FrescoNinePatchView : View {

    @JvmOverloads
    constructor(c: Context, attrs: AttributeSet? = null, style: Int = 0) : super(c, attrs, style)

    //.9图布局中间的一个像素会被拉伸
    private fun loadBitmapAsNinepatchBg(bitmap: Bitmap?) {
        // A null bitmap leaves the current background unchanged.
        bitmap ?: return

        val builder = NinePatchChunk.NinePatchChunkBuilder()
        // Only one middle pixel column stretches horizontally, so both halves keep their width.
        // For a 100-pixel-wide bitmap the div runs from 50 to 51.
        builder.xDiv(Div(bitmap.width / 2, bitmap.width / 2 + 1))
        // The whole height is the vertical stretch region.
        builder.yDiv(Div(0, bitmap.height))

        val chunk = builder.build()
        background = NinePatchDrawable(resources, bitmap, chunk.toBytes(), Rect(), null)
    }

    /**
     * 关闭Fresco的数据源，释放缓存
     */
    fun closeDataSource() {
        datasource?.let {
            try {
                it.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        datasource = null
    }

    fun load(url: String?) {
        // A null url returns without closing the current request or clearing the background.
        url ?: return
        load(url.uri())
    }

    override fun onDetachedFromWindow() {
        closeDataSource()
        super.onDetachedFromWindow()
    }

    //加载
    private fun load(uri: Uri) {
        closeDataSource()
        val request: ImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
                        .setForceStaticImage(true)
                        .build())
                .build()
        datasource = Fresco.getImagePipeline().fetchDecodedImage(request, null)

        val subscriber = object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                //no op
            }

            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                // Intermediate results are skipped, so only the finished result sets the
                // background.
                if (!dataSource.isFinished) {
                    return
                }
                val ref = dataSource.result
                try {
                    val result = ref?.get()
                    if (result is CloseableBitmap) {
                        val bitmap = result.underlyingBitmap
                        // The copy keeps the background usable after ref is closed in finally. A
                        // bitmap without a config is copied as ARGB_8888.
                        loadBitmapAsNinepatchBg(bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    CloseableReference.closeSafely(ref)
                }
            }
        }

        // Callbacks run on the UI thread, where the background can be set.
        datasource?.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
    }

    private var datasource: DataSource<CloseableReference<CloseableImage>>? = null
}
