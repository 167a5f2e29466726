package qsbk.app.core.widget.viewhelper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import app.core.ext.load
import app.core.ext.triggerDelay
import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extInvisible
import qsbk.app.core.ext.extVisible
import java.util.Locale

/**
 * Base for view helpers: looks views up by id, caches them, and exposes chainable setters that
 * return this. Most setters do nothing when the id finds no view; only getView throws.
 */
abstract class ViewHelper : DefaultLifecycleObserver {

    companion object {

        /**
         * Picks a subclass by the runtime type of obj, checked in this order. Any other type
         * throws a RuntimeException.
         */
        @JvmStatic
        fun of(obj: Any): ViewHelper = when (obj) {
            is ComponentActivity -> ActivityViewHelper(obj)

            is Fragment -> FragmentViewHelper(obj)

            is Window -> WindowViewHelper(obj)
            // 普通View
            is View -> CommonViewHelper(obj)

            else -> throw RuntimeException("$obj is not support!")
        }

    }

    /**
     * Caches found views by id. Only non-null results are stored, and the cache is emptied by
     * clear() and on onDestroy.
     */
    private val views = SparseArray<View?>()

    /**
     * Only formats when args are given. A bad format string is logged with the error instead of
     * throwing, so logging never breaks the caller.
     */
    private fun logError(format: String, vararg args: Any?) {
        var msg = format
        if (!TextUtils.isEmpty(format) && args.isNotEmpty()) {
            msg = try {
                java.lang.String.format(Locale.getDefault(), format, *args)
            } catch (e: Exception) {
                "format「$format」, but occur an error: $e"
            }
        }
        Log.e("BaseViewHolder", msg)
    }

    /**
     * Registers this helper so that onDestroy of the owner drops the cached views.
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    abstract fun context(): Context

    abstract fun <T : View> findViewById(@IdRes id: Int): T?

    fun <T : View> findView(viewId: Int): T? = findViewById(viewId)

    /**
     * Drops every cached view; later lookups call findViewById again.
     */
    fun clear() {
        views.clear()
    }

    open fun clearOnClickListener(@IdRes viewId: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.setOnClickListener(null)

        return this
    }

    open fun clearOnLongClickListener(@IdRes viewId: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.setOnLongClickListener(null)

        return this
    }

    /**
     * Throws IllegalStateException naming the id when no view is found.
     */
    fun <T : View> getView(@IdRes viewId: Int): T {
        return checkNotNull(getViewOrNull<T>(viewId)) {
            "No view found with id $viewId"
        }
    }

    /**
     * Misses are not cached, so a view added to the hierarchy later is still found on a later
     * call.
     */
    fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        var view = views[viewId]

        if (view == null) {
            view = findViewById<View>(viewId) ?: return null

            views.put(viewId, view)
        }

        // Unchecked cast: a view of another type only fails with ClassCastException where the
        // caller uses it as T.
        return view as T?
    }

    /**
     * Will set the background of a view to a given resource. 设置背景
     *
     * @param viewId     The view id.
     * @param resourceId The resource id of the background.
     * @return The ViewHolder for chaining.
     */
    open fun setBackground(@IdRes viewId: Int, @DrawableRes resourceId: Int): ViewHelper {
        // A zero id leaves the current background in place. setBackgroundResource passes 0
        // through, which removes the background.
        if (resourceId != 0) {
            getViewOrNull<View>(viewId)?.setBackgroundResource(resourceId)
        }

        return this
    }

    /**
     * Will set the background color of a view to a given color.
     *
     * @param viewId The view id.
     * @param color  The color of the background.
     * @return The ViewHolder for chaining.
     */
    open fun setBackgroundColor(@IdRes viewId: Int, @ColorInt color: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.setBackgroundColor(color)

        return this
    }

    /**
     * Will set the background of a view to a given resource.
     *
     * @param viewId     The view id.
     * @param resourceId The resource id of the background.
     * @return The ViewHolder for chaining.
     */
    open fun setBackgroundResource(@IdRes viewId: Int, @DrawableRes resourceId: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.setBackgroundResource(resourceId)

        return this
    }

    /**
     * Will take in a boolean indicating the enabled state of the view.
     *
     * @param viewId  The view id.
     * @param enabled The enabled state of the view.
     * @return The ViewHolder for chaining.
     */
    open fun setEnabled(@IdRes viewId: Int, enabled: Boolean): ViewHelper {
        getViewOrNull<View>(viewId)?.isEnabled = enabled

        return this
    }

    open fun setGone(@IdRes viewId: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.extGone()

        return this
    }

    /**
     * Will set a given bitmap into an ImageView.
     *
     * @param viewId The image view id.
     * @param bitmap The bitmap to set.
     * @return The ViewHolder for chaining.
     */
    open fun setImageBitmap(@IdRes viewId: Int, bitmap: Bitmap?): ViewHelper {
        getViewOrNull<ImageView>(viewId)?.setImageBitmap(bitmap)

        return this
    }

    /**
     * Will set a given drawable into an ImageView.
     *
     * @param viewId   The image view id.
     * @param drawable The drawable to set.
     * @return The ViewHolder for chaining.
     */
    open fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable?): ViewHelper {
        getViewOrNull<ImageView>(viewId)?.setImageDrawable(drawable)

        return this
    }

    open fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResource: Int): ViewHelper {
        getViewOrNull<ImageView>(viewId)?.setImageResource(imageResource)

        return this
    }

    open fun setInvisible(@IdRes viewId: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.extInvisible()

        return this
    }

    /**
     * Will set a listener to a view.
     *
     * @param viewId   The view id.
     * @param listener The click listener.
     * @return The ViewHolder for chaining.
     */
    open fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener?): ViewHelper {
        // Plain clicks, without debounce.
        return setOnClickListener(viewId, false, listener)
    }

    /**
     * Will set a listener to a view.
     *
     * @param viewId   The view id.
     * @param debounce 是否防抖
     * @return The ViewHolder for chaining.
     */
    open fun setOnClickListener(
        @IdRes viewId: Int,
        debounce: Boolean = false,
        listener: View.OnClickListener?
    ): ViewHelper {
        getViewOrNull<View>(viewId)?.apply {
            if (debounce) {
                // The delay is stored on the view and compared in milliseconds against
                // elapsedRealtime, so this gives a one-second window.
                this.triggerDelay = 1000
                this.setOnClickListener(DebouncingClickListener(this, listener))
            } else {
                this.setOnClickListener(listener)
            }
        } ?: run {
            // A missing view is only logged, never thrown.
            logError("setOnClickListener: view is null, id = %d", viewId)
        }

        return this
    }

    /**
     * Will set a kotlin lambda listener to a view.
     *
     * @param viewId   The view id.
     * @param debounce 是否防抖
     * @param block    OnClick lambda
     * @return The ViewHolder for chaining.
     */
    open fun setOnClickListener(
        @IdRes viewId: Int,
        debounce: Boolean = false,
        block: ((View) -> Unit)? = null
    ): ViewHelper {
        getViewOrNull<View>(viewId)?.apply {
            // A null block sets no listener and keeps whatever listener the view already has.
            block?.let {
                if (debounce) {
                    this.triggerDelay = 1000
                    this.setOnClickListener(DebouncingLambdaClickListener(this, block))
                } else {
                    this.setOnClickListener { block(it) }
                }
            }
        } ?: run {
            logError("setOnClickListener: view is null, id = %d", viewId)
        }

        return this
    }

    /**
     * Will set a kotlin lambda long click listener to a view.
     *
     * @param viewId The view id.
     * @param block  OnLongClick lambda
     * @return The ViewHolder for chaining.
     */
    open fun setOnLongClickListener(
        @IdRes viewId: Int,
        block: ((View) -> Boolean)? = null
    ): ViewHelper {
        // A null block keeps any existing long-click listener; a missing view is only logged.
        getViewOrNull<View>(viewId)?.also { view ->
            block?.let { view.setOnLongClickListener { block(it) } }
        } ?: logError("setOnClickListener: view is null, id = %d", viewId)

        return this
    }

    open fun setOnLongClickListener(
        @IdRes viewId: Int,
        listener: View.OnLongClickListener?
    ): ViewHelper {
        // Unlike the lambda overload, a null listener here removes the existing one.
        getViewOrNull<View>(viewId)?.also { view ->
            view.setOnLongClickListener(listener)
        } ?: logError("setOnLongClickListener: view is null, id = %d", viewId)

        return this
    }

    /**
     * Will set a listener to a view.
     *
     * @param viewId   The view id.
     * @param listener listener
     * @return The ViewHolder for chaining.
     */
    open fun setOnTouchClickListener(
        @IdRes viewId: Int,
        listener: View.OnTouchListener?
    ): ViewHelper {
        getViewOrNull<View>(viewId)?.also { view ->
            view.setOnTouchListener(listener)
        } ?: logError("OnTouchListener: view is null, id = %d", viewId)

        return this
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     * @param text   The text to put in the text view.
     * @return The ViewHolder for chaining.
     */
    open fun setText(@IdRes viewId: Int, text: CharSequence?): ViewHelper {
        getViewOrNull<TextView>(viewId)?.text = text

        return this
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId         The view id.
     * @param formatTextResId The text to put in the text view.
     * @return The ViewHolder for chaining.
     */
    open fun setText(@IdRes viewId: Int, @StringRes formatTextResId: Int): ViewHelper {
        getViewOrNull<TextView>(viewId)?.setText(formatTextResId)

        return this
    }

    /**
     * Will set the text color of a TextView.
     *
     * @param viewId         The view id.
     * @param colorResValue The text color. req color
     * @return The ViewHolder for chaining.
     */
    open fun setTextColor(@IdRes viewId: Int, @ColorInt colorResValue: Int): ViewHelper {
        getViewOrNull<TextView>(viewId)?.setTextColor(colorResValue)

        return this
    }

    /**
     * Will set the text color of a TextView.
     *
     * @param viewId         The view id.
     * @param colorRes         The req of the color
     * @return The ViewHolder for chaining.
     */
    open fun setTextColorRes(@IdRes viewId: Int, @ColorRes colorRes: Int): ViewHelper {
        // The color is resolved through context(), so that context's resources and theme decide
        // the value.
        getViewOrNull<TextView>(viewId)?.setTextColor(ContextCompat.getColor(context(), colorRes))

        return this
    }

    open fun setVisible(@IdRes viewId: Int): ViewHelper {
        getViewOrNull<View>(viewId)?.extVisible()

        return this
    }

    /**
     * Will set the background drawable of a view.
     *
     * @param viewId The image view id.
     * @return The ViewHolder for chaining.
     */
    @SuppressLint("ObsoleteSdkInt")
    open fun setBackground(@IdRes viewId: Int, drawable: Drawable?): ViewHelper {
        // A null drawable is ignored, so the current background is kept. setImageDrawable instead
        // passes null through.
        if (drawable != null) {
            getViewOrNull<View>(viewId)?.apply {
                // The background property setter only exists from JELLY_BEAN on; older versions
                // need the deprecated setter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    this.setBackgroundDrawable(drawable)
                } else {
                    this.background = drawable
                }
            }
        }

        return this
    }

    /**
     * Will set a given uri string into an ImageView.
     *
     * @param viewId   The image view id.
     * @param uriString The uri string.
     * @param placeHolderResId The placeHolderResId.
     * @return The ViewHolder for chaining.
     */
    open fun setImageUri(
        @IdRes viewId: Int,
        uriString: String,
        @DrawableRes placeHolderResId: Int = 0
    ): ViewHelper {
        // Only a SimpleDraweeView is loaded. Any other view, including a plain ImageView, is left
        // unchanged without logging.
        val genericDraweeView = getViewOrNull<View>(viewId)

        if (genericDraweeView is SimpleDraweeView) {
            genericDraweeView.load(
                Uri.parse(uriString),
                placeHolderResId
            )
        }

        return this
    }

    /**
     * Will set a given uri into an ImageView.
     *
     * @param viewId   The image view id.
     * @param uri The uri.
     * @param failureImageResId The failureImageResId.
     * @return The ViewHolder for chaining.
     */
    open fun setImageUri(
        @IdRes viewId: Int,
        uri: Uri,
        @DrawableRes failureImageResId: Int = 0
    ): ViewHelper {
        val genericDraweeView = getViewOrNull<View>(viewId)

        if (genericDraweeView is SimpleDraweeView) {
            genericDraweeView.load(uri, failureImageResId)
        }

        return this
    }

    /**
     * Will set a given resId into an ImageView.
     *
     * @param viewId   The image view id.
     * @param resId The res id.
     * @param failureImageResId The failureImageResId.
     * @return The ViewHolder for chaining.
     */
    open fun setImageUri(
        @IdRes viewId: Int,
        @DrawableRes resId: Int,
        @DrawableRes failureImageResId: Int = 0
    ): ViewHelper {
        val genericDraweeView = getViewOrNull<View>(viewId)

        if (genericDraweeView is SimpleDraweeView) {
            // The resource id becomes a resource URI, so it loads through the same drawee path as
            // remote URIs.
            genericDraweeView.load(UriUtil.getUriForResourceId(resId), failureImageResId)
        }

        return this
    }

    /******************************************** 生命周期 ********************************************/

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Cached views must not outlive the owner, so they are released here.
        clear()
    }

}
