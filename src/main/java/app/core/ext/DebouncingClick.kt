/*
 * Click helpers that attach listeners to views and suppress repeated taps. They do this in one of
 * three ways: by disabling the view for a while, by storing a per-view last-fired time in view
 * tags, or by throttling a Flow of clicks. Most listeners report the click to ClickTracker before
 * running the caller's block. The tag-based variants write triggerDelay first, and each click then
 * reads and updates triggerLastTime on the same view.
 */
package app.core.ext

import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Observable
import com.bytedance.applog.tracker.ClickTracker

/**
 * Click listener that can apply a pressed alpha to the view
 * @param pressedAlpha -1f is disabled
 */
fun <T : View> T?.clickAlpha(pressedAlpha: Float = -1f, block: (T) -> Unit) {
    // The value -1f leaves the view's pressed alpha untouched, and any other value is passed to
    // ClickUtils.
    if (pressedAlpha != -1f) {
        this?.let { ClickUtils.applyPressedViewAlpha(it, pressedAlpha) }
    }
    this?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.onClick(v)
            // v is the view this listener was set on, which is the receiver, so it has type T.
            @Suppress("UNCHECKED_CAST")
            block(v as T)
        }
    })
}

fun <T : View> T?.clickDebouncing(listener: View.OnClickListener) {
    this?.setOnClickListener(object : DebouncedClickListener() {
        override fun onDebounceClick(v: View?) {
            listener.onClick(v)
        }
    })
}

fun <T : View> T?.clickDebouncingEnable(skipDuration: Long = DEBOUNCING_CLICK_DURATION, action: () -> Unit) {
    this?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.onClick(v)
            // isEnabled and postDelayed act on the receiver view. The view ignores taps until the
            // posted task re-enables it, skipDuration milliseconds after action returns.
            isEnabled = false
            action()
            this@clickDebouncingEnable.postDelayed({ isEnabled = true }, skipDuration)
        }
    })
}

fun <T : View> T?.clickDebouncingEnable(action: () -> Unit) {
    this?.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.onClick(v)
            isEnabled = false
            action()
            this@clickDebouncingEnable.postDelayed({ isEnabled = true }, DEBOUNCING_CLICK_DURATION)
        }
    })
}

/**
 * The flow is cold: the click listener exists only while the flow is collected. Clicks within 300
 * ms of the last one that passed are dropped before block runs.
 */
fun <T : View> T.clickDebouncingFlow(block: (View) -> Unit): Flow<Unit> =
        clickFlow(this).throttleFirst(300).onEach { block(this) }

private fun <T : View> clickFlow(v: T): Flow<Unit> = callbackFlow {
    v.setOnClickListener {
        // trySend does not suspend, so if the channel cannot accept the value the click is lost,
        // and its result is ignored.
        trySend(Unit).isSuccess
    }
    // Cancelling the collector clears the listener, so the view stops feeding the closed channel.
    awaitClose {
        v.setOnClickListener(null)
    }
}

private fun <T : Any> debouncingClicksTransformer(debouncingDuration: Long = DEBOUNCING_CLICK_DURATION) =
        ObservableTransformer<T, T> { upstream: Observable<T> ->
            upstream.throttleFirst(debouncingDuration, TimeUnit.MILLISECONDS)
        }

const val DEBOUNCING_CLICK_DURATION = 1000L

/**
 * These are keys for View.setTag, so each view keeps its own delay and last-fire time.
 */
private const val TRIGGER_DELAY_TAG = -1000

private const val TRIGGER_LAST_TIME_TAG = -1001

fun <T : View> T.clickDebouncingTag(delay: Long = DEBOUNCING_CLICK_DURATION, block: (T) -> Unit) {
    triggerDelay = delay
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.onClick(v)
            val selfTriggerTime = SystemClock.elapsedRealtime()
            // With delay 1000 and a last fire at 5000, a tap at 5600 is ignored and leaves the
            // stored time unchanged, while a tap at 6000 fires.
            if (selfTriggerTime - triggerLastTime >= triggerDelay) {
                triggerLastTime = selfTriggerTime
                @Suppress("UNCHECKED_CAST")
                block(v as T)
            }
        }
    })
}

fun <T : View> T.clickDebouncingTag(block: (T) -> Unit) {
    triggerDelay = DEBOUNCING_CLICK_DURATION
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.onClick(v)
            val selfTriggerTime = SystemClock.elapsedRealtime()
            if (selfTriggerTime - triggerLastTime >= triggerDelay) {
                triggerLastTime = selfTriggerTime
                @Suppress("UNCHECKED_CAST")
                block(v as T)
            }
        }
    })
}

/**
 * A missing tag, or one that is not a Long, reads as 0.
 */
var <T : View> T.triggerDelay: Long
    set(value) = setTag(TRIGGER_DELAY_TAG, value)
    get() = getTag(TRIGGER_DELAY_TAG) as? Long ?: 0

var <T : View> T.triggerLastTime: Long
    set(value) = setTag(TRIGGER_LAST_TIME_TAG, value)
    get() = getTag(TRIGGER_LAST_TIME_TAG) as? Long ?: 0

/**
 * 如果两次触发的时间间隔小于[thresholdMillis]的时间就会被过滤掉
 */
private fun <T> Flow<T>.throttleFirst(thresholdMillis: Long): Flow<T> = flow {
    // lastTime is local to each collection, so every collector throttles on its own. With a
    // threshold of 300, values at t and t+300 keep only the first, because the gap must exceed the
    // threshold.
    var lastTime = 0L
    collect {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastTime) > thresholdMillis) {
            lastTime = currentTime
            emit(it)
        }
    }
}
