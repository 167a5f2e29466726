/*
 * Top-level helpers shared across the app: a network check, toast display, resource and color
 * lookups, dp conversion, simple shape drawables, a countdown flow, retry with backoff and time
 * formatting. Overloads without a Context get the application context from AppServices, so that
 * must be set up before they are called. Toasts go through ToastUtils or ToastUtils2 after blank
 * text is filtered out. Most lookups print their exception and return a default instead of
 * throwing.
 */
package app.core.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.config.AppServices
import app.config.ToastUtils2
import app.schedule.ThreadRunner
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 系统服务支持
 */
//获取网络服务
@SuppressLint("MissingPermission")
inline fun isNetworkConnected(context: Context): Boolean {
    try {
        // No active network, or a service that is not a ConnectivityManager, falls through to
        // false. Any exception thrown by the lookup is printed and also gives false.
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        if (null != networkInfo) return networkInfo.isConnected
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * Toast 支持
 */
private fun getView(@LayoutRes layoutId: Int): View? = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null)
inline fun showCustom(view: View, isLong: Boolean = false, centered: Boolean = false) {
    ToastUtils().apply {
        if (centered) {
            this.setGravity(Gravity.CENTER, -1, -1)
        }
        this.setDurationIsLong(isLong)
    }.show(view)
}

fun showCustom(@LayoutRes layoutId: Int, isLong: Boolean = false, centered: Boolean = false) {
    // If inflation yields null, the function returns and no toast is shown.
    showCustom(getView(layoutId) ?: return, isLong, centered)
}

inline fun toastLong(string: String?) {
    // Null, empty and whitespace-only strings are dropped, so no blank toast appears.
    if (string.isNullOrBlank()) return
    ToastUtils2.Long(string)
}

inline fun toastShort(string: String?) {
    if (string.isNullOrBlank()) return
    ToastUtils2.Short(string)
}
@JvmName("toastShortExt") inline fun String?.toastShort() = toastShort(this)
inline fun toastShortDebug(string: String?) {
    // Outside dev mode nothing is shown. In dev mode the text still passes toastShort's blank
    // check.
    if (!isDevMode()) return
    toastShort(string)
}
/**
 * 资源文件处理
 */
inline fun toDrawable(@DrawableRes drawableId: Int): Drawable? = toDrawable(drawableId, AppServices.getInstance().appContext)
inline fun toDrawable(@DrawableRes drawableId: Int, context: Context): Drawable? {
    return ContextCompat.getDrawable(context, drawableId)
}

inline fun toStr(@StringRes stringId: Int): String = AppServices.getString(stringId)
inline fun toStr(@StringRes stringId: Int, context: Context): String = context.getString(stringId)
@JvmName("toStrExt") inline fun @receiver:StringRes Int.toStr(): String = AppServices.getString(this)

/**
 * Uses the system display metrics, not the app context's, and truncates toward zero: 3 dp at
 * density 2.75 gives 8.25, so 8.
 */
inline fun getDp(dp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
inline fun getDp(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
@JvmName("getDpExt") inline fun Int.getDp(): Int = getDp(this)
@JvmName("getDpExt") inline fun Float.getDp(): Float = getDp(this)

@ColorInt
inline fun toColorInt(color: Int): Int = toColorInt(color, AppServices.getInstance().appContext)
@ColorInt
inline fun toColorInt(@ColorRes color: Int, context: Context, @ColorInt defaultColor: Int = 0): Int {
    // An unknown color resource id is caught and defaultColor is returned instead.
    return try {
        ContextCompat.getColor(context, color)
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
        defaultColor
    }
}

@ColorInt
inline fun String.toColorInt(@ColorInt defaultColor: Int = 0): Int {
    return try {
        // A string that Color.parseColor rejects, such as one without a leading '#', returns
        // defaultColor.
        Color.parseColor(this)
    } catch (e: Exception) {
        e.printStackTrace()
        defaultColor
    }
}

// shape
inline fun simpleShape(@ColorInt color: Int, radius: Float, strokeWidth: Int = 0, strokeColor: Int = 0): GradientDrawable {
    // The single radius is repeated eight times, giving the x and y radius for each of the four
    // corners.
    return simpleShape(color, floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius), strokeWidth, strokeColor)
}

inline fun simpleShape(@ColorInt color: Int, radii: FloatArray?, strokeWidth: Int = 0, strokeColor: Int = 0) =
        GradientDrawable().apply { setColor(color);if (null != radii) cornerRadii = radii;if (strokeWidth > 0) setStroke(strokeWidth, strokeColor) }

inline fun qdp(dp: Int): Int {
    val context = AppServices.getInstance().appContext
    return try {
        // Reads the dimen named qb_px_<dp>. getIdentifier returns 0 when no such dimen exists, and
        // looking up id 0 throws, so the code falls back to getDp.
        context.resources.getDimensionPixelSize(context.resources.getIdentifier("qb_px_$dp", "dimen", context.packageName))
    } catch (e: Exception) {
        getDp(dp)
    }
}

inline fun qdp(dp: Float): Float {
    val context = AppServices.getInstance().appContext
    return try {
        // The dimen name drops the fraction, but the fallback does not: qdp(12.7f) looks up
        // qb_px_12, while getDp converts the full 12.7.
        context.resources.getDimension(context.resources.getIdentifier("qb_px_${dp.toInt()}", "dimen", context.packageName))
    } catch (e: Exception) {
        getDp(dp)
    }
}

inline fun isDebugMode() = AppServices.getInstance().isTestOnlyChannel
inline fun isTestMode() = AppServices.isTestMode()
inline fun isDevMode() = AppServices.isDevMode()

/**
 * An empty iterable gives 0. Long addition wraps on overflow.
 */
fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L

    for (l in this) {
        sum += selector.invoke(l)
    }

    return sum
}

inline fun countDownCoroutines(total: Int,
                               scope: CoroutineScope,
                               crossinline onFinish: () -> Unit,
                               crossinline onTick: (Int) -> Unit): Job {
    // Emits total down to 0, each followed by a one-second delay. For example, total = 3 gives
    // ticks 3, 2, 1, 0 over about four seconds. A negative total emits nothing.
    return flow {
        for (i in total downTo 0) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)
            .onCompletion {
                onFinish()
            }
            .onEach {
                onTick(it)
            }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)
}

inline suspend fun <T> retry(
        times: Int = Int.MAX_VALUE,
        initialDelay: Long = 100,
        maxDelay: Long = 1000,
        factor: Double = 2.0,
        noinline retryBlock: ((Int) -> Unit)? = null,
        block: suspend () -> T
): T? {
    var currentDelay = initialDelay
    // Returns as soon as block succeeds. After each failed attempt, including the last, it waits,
    // calls retryBlock with the zero-based attempt index, and then grows the delay. With the
    // defaults the waits are 100, 200, 400, 800, 1000 and 1000 ms. Returns null if every attempt
    // fails, or at once if times is 0 or less.
    repeat(times) {
        try {
            return block()
        } catch (e: Exception) {
            e.printStackTrace()
            // you can log an error here and/or make a more finer-grained
            // analysis of the cause to see if retry is needed
        }
        delay(currentDelay)
        retryBlock?.invoke(it)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return null
}

fun timeCountDown(seconds: Long): String {
    // Splits seconds into hours, minutes and seconds, leaving out hours when they are zero: 3725
    // gives "01:02:05" and 125 gives "02:05".
    val hour = seconds / 3600
    var last = seconds % 3600
    val minute = last / 60
    last %= 60
    return if (hour == 0L) String.format("%02d:%02d", minute, last) else String.format("%02d:%02d:%02d", hour, minute, last)
}

inline fun runOnUiThread(noinline action: () -> Unit) {
    // Runs synchronously on the main looper. From any other thread it hands the action to
    // ThreadRunner.runInMain.
    if (Looper.myLooper() == Looper.getMainLooper()) action() else ThreadRunner.runInMain(action)
}
