/*
 * Repeatedly reloads a WebP URL into a SimpleDraweeView for as long as a lifecycle owner's scope
 * lives. Callers chain Builder setters from of() and call build(), which validates the required
 * values and registers the loader with the owner's lifecycle; they then call load() once. Each
 * load() installs a fresh autoplaying Fresco controller and applies the optional placeholder with
 * no fade. It then passes the view and URL to the app image provider and schedules itself again in
 * lifecycleScope until playCount loads have run.
 */
package qsbk.app.core.ext

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.AppServices
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebPLoader private constructor(val params: Builder): DefaultLifecycleObserver {

    /**
     * build() throws IllegalArgumentException unless lifecycleOwner, imageView and uri were all
     * set.
     */
    init {
        if (params.owner == null) {
            throw IllegalArgumentException("owner must not null.")
        }

        if (params.imageView == null) {
            throw IllegalArgumentException("imageView must not null.")
        }

        if (params.urlString == null) {
            throw IllegalArgumentException("uri must not null.")
        }

        params.owner!!.lifecycle.addObserver(this)
    }

    class Builder() {
        internal var owner: LifecycleOwner? = null

        internal var imageView: SimpleDraweeView? = null

        /**
         * Delay in ms between one load and the next.
         */
        internal var interval: Long = 1000L

        /**
         * Total number of loads; the default keeps repeating until lifecycleScope is cancelled.
         */
        internal var playCount: Int = Int.MAX_VALUE

        internal var urlString: String? = null

        /**
         * 0 means no placeholder is applied.
         */
        internal var placeholderRes = 0

        fun lifecycleOwner(owner: LifecycleOwner): Builder {
            this.owner = owner
            return this
        }

        fun imageView(imageView: SimpleDraweeView): Builder {
            this.imageView = imageView
            return this
        }

        fun interval(interval: Long): Builder {
            this.interval = interval
            return this
        }

        fun placeholderRes(placeholderRes: Int): Builder {
            this.placeholderRes = placeholderRes
            return this
        }

        fun playCount(playCount: Int): Builder {
            this.playCount = playCount
            return this
        }

        fun uri(urlString: String): Builder {
            this.urlString = urlString
            return this
        }

        fun build(): WebPLoader {
            return WebPLoader(this)
        }

    }

    companion object {
        @JvmStatic
        fun of(): Builder {
            return Builder()
        }
    }

    /**
     * Counts loads so far and is never reset, so calling load() after the cycle has ended performs
     * exactly one more load.
     */
    private var count = 0

    /**
     * Each call rebuilds the controller and schedules the next call, so one load() starts a
     * reload cycle every interval ms that stops after playCount loads. The cycle also ends when
     * lifecycleScope is cancelled at destroy.
     */
    fun load() {
        count++
        val controller = Fresco.newDraweeControllerBuilder()
                        .setUri(params.urlString)
                        .setAutoPlayAnimations(true)
                        .build()

        val imageView = params.imageView
        val hierarchy = imageView?.hierarchy

        if (params.placeholderRes != 0) {
            hierarchy?.setPlaceholderImage(params.placeholderRes)
            params.imageView?.hierarchy = hierarchy
        }
        // A fade of 0 ms makes each reload replace the image without fading in.
        hierarchy?.setFadeDuration(0)
        imageView?.controller = controller

        AppServices.getInstance().imageProvider.loadWebpImage(
            params.imageView, params.urlString
        )
        // Example: with playCount 3, loads run at 0, interval and 2×interval ms, and the third
        // sees count 3 and stops. A playCount of 0 or 1 gives one load.
        if (count >= params.playCount) return
        params.owner?.lifecycleScope?.launch {
            delay(params.interval)
            load()
        }
    }
}
