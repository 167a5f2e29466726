/*
 * Null-tolerant extension helpers for Android views. The visibility and enabled toggles write a
 * property only when it differs and return the receiver, so calls can be chained. The
 * screen-coordinate hit tests back touch listeners that split touches into inside and outside a
 * content area. The overloads taking a MotionEvent callback delegate to ContentTouchListener,
 * which uses the Int hit test, while the overload with two no-arg callbacks uses the Float one.
 * The rest covers position helpers, a lifecycle-bound delayed post, rounded-corner clipping,
 * cursor drawables, finding the view's FragmentActivity, and shared LinearLayout params.
 */
@file:JvmName("ViewExt")

package qsbk.app.core.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Outline
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewParent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Field

/**
 * Returns the same receiver, null included, so it can be chained with the other ext calls.
 */
fun <T : View> T?.extEnable(): T? {
    this?.let {
        if (!it.isEnabled) {
            it.isEnabled = true
        }
    }
    return this
}

fun <T : View> T?.extDisable(): T? {
    this?.let {
        if (it.isEnabled) {
            it.isEnabled = false
        }
    }
    return this
}

/**
 * Undoes scale, alpha and translation, for example after an animation; rotation and pivot are left
 * unchanged. A null receiver does nothing.
 */
fun View?.resetProperties() {
    this ?: return
    if (scaleX != 1f) {
        scaleX = 1f
    }
    if (scaleY != 1f) {
        scaleY = 1f
    }
    if (alpha != 1f) {
        alpha = 1f
    }
    if (translationX != 0f) {
        translationX = 0f
    }
    if (translationY != 0f) {
        translationY = 0f
    }
}

fun <T : View> T?.extInvisible(): T? {
    this?.let {
        if (it.visibility != View.INVISIBLE) {
            it.visibility = View.INVISIBLE
        }
    }
    return this
}

/**
 * Despite the name, true shows the view and false makes it INVISIBLE, so it keeps its layout
 * space.
 */
fun <T : View> T?.extInvisible(visible: Boolean): T? {
    this?.let {
        if (visible) {
            extVisible()
        } else {
            extInvisible()
        }
    }
    return this
}

fun <T : View> T?.extVisible(): T? {
    this?.let {
        if (it.visibility != View.VISIBLE) {
            it.visibility = View.VISIBLE
        }
    }
    return this
}

fun <T : View> T?.extGone(): T? {
    this?.let {
        if (it.visibility != View.GONE) {
            it.visibility = View.GONE
        }
    }
    return this
}

/**
 * True shows the view; false makes it GONE, so it drops out of layout.
 */
fun <T : View> T?.extGone(visible: Boolean): T? {
    this?.let {
        if (visible) {
            extVisible()
        } else {
            extGone()
        }
    }
    return this
}

/**
 * A null view counts as not visible here but as gone below, and INVISIBLE is neither, so the two
 * checks are not negations of each other.
 */
fun View?.extIsVisible(): Boolean {
    this ?: return false
    return visibility == View.VISIBLE
}

fun View?.extIsGone(): Boolean {
    this ?: return true
    return visibility == View.GONE
}

/**
 * Applies VISIBLE or INVISIBLE to the view and, depth-first, to every descendant, so children that
 * were GONE end up VISIBLE or INVISIBLE too.
 */
fun setVisible(view: View, visible: Boolean) {
    if (visible) {
        view.extVisible()
    } else {
        view.extInvisible()
    }
    if (view !is ViewGroup) return
    val childCount = view.childCount
    for (i in 0 until childCount) {
        val childAt = view.getChildAt(i)
        setVisible(childAt, visible)
    }
}

/**
 * Returning false for touches inside contentView leaves them to the view's normal handling, while
 * touches outside are consumed. Both actions run for every event of a gesture (down, moves, up),
 * not only for clicks. The Float hit test used here does not check visibility, so a hidden
 * contentView still counts as inside.
 */
@SuppressLint("ClickableViewAccessibility")
fun View?.setContentViewOutAreaClickAction(
    contentView: View,
    contentAction: () -> Unit,
    outsideAction: () -> Unit
) {
    this?.setOnTouchListener { _, event ->
        var consumed = false
        val rawX = event?.rawX ?: 0f
        val rawY = event?.rawY ?: 0f
        if (isTouchPointInView(contentView, rawX, rawY)) {
            consumed = false
            try {
                contentAction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            consumed = true
            try {
                outsideAction()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        consumed
    }
}

/**
 * Replaces any touch listener already set on the receiver.
 */
@SuppressLint("ClickableViewAccessibility")
fun View?.setContentViewOutAreaClickAction(
    contentViews: List<View>,
    action: (MotionEvent) -> Unit
) {
    this ?: return
    this.setOnTouchListener(ContentTouchListener(contentViews, action))
}

@SuppressLint("ClickableViewAccessibility")
fun View?.setContentViewOutAreaClickAction(contentView: View, action: (MotionEvent) -> Unit) {
    this ?: return
    this.setOnTouchListener(ContentTouchListener(listOf(contentView), action))
}

/**
 * Bounds come from getLocationOnScreen plus the measured size, with both edges inclusive. A 100 px
 * wide view at x=50 matches rawX 50 through 150.
 */
fun isTouchPointInView(view: View, rawX: Int, rawY: Int): Boolean {
    if (view.visibility != View.VISIBLE) {
        return false
    }

    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val right = left + view.measuredWidth
    val bottom = top + view.measuredHeight
    if (rawY in top..bottom && rawX in left..right) {
        return true
    }
    return false
}

/**
 * Same inclusive bounds test in floats, but without the visibility check.
 */
fun isTouchPointInView(view: View, rawX: Float, rawY: Float): Boolean {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val right = left + view.measuredWidth
    val bottom = top + view.measuredHeight
    if (rawY in top.toFloat()..bottom.toFloat() && rawX in left.toFloat()..right.toFloat()) {
        return true
    }
    return false
}

fun View.getPointFOnScreen(): PointF {
    val intArray = IntArray(2)
    this.getLocationOnScreen(intArray)
    val point = Point(intArray[0], intArray[1])
    return PointF(point)
}

/**
 * Position relative to the parent, not the screen.
 */
fun View.getPointF(): PointF {
    return PointF(left.toFloat(), top.toFloat())
}

/**
 * Uses the laid-out width and height, unlike the hit tests, which use the measured size.
 */
fun View.getCenterPointFOnScreen(): PointF {
    val intArray = IntArray(2)
    this.getLocationOnScreen(intArray)
    return PointF(
            (intArray[0] + width / 2f),
            (intArray[1] + height / 2f)
    )
}

fun View.getParentView(): ViewGroup? {
    val root = this
    if (root.parent is ViewGroup) {
        return root.parent as ViewGroup
    }
    return null
}

/**
 * Centre in parent coordinates, the counterpart of getCenterPointFOnScreen.
 */
fun View.getCenterPointF(): PointF {
    return PointF(left + width / 2f, top + height / 2f)
}

/**
 * Runs task after delayMillis unless the owner reaches DESTROYED first, in which case the pending
 * Runnable is removed. Nothing is posted if the receiver is null or the owner is already
 * destroyed.
 */
fun View?.postDelayedSafely(owner: LifecycleOwner, delayMillis: Long, task: () -> Unit) {
    this ?: return
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }
    // One Runnable instance, so that the pending task can be removed when the owner is destroyed
    lateinit var observer: DefaultLifecycleObserver
    // The runnable unregisters the observer when it runs, so a finished task leaves nothing
    // attached to the lifecycle.
    val runnable = Runnable {
        owner.lifecycle.removeObserver(observer)
        task()
    }
    try {
        // The observer must be assigned before postDelayed, because the runnable reads this
        // lateinit variable when it runs.
        observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                this@postDelayedSafely.removeCallbacks(runnable)
            }
        }
        owner.lifecycle.addObserver(observer)
        this.postDelayed(runnable, delayMillis)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Clips the view to a rounded rectangle with the given radius in px. It does nothing below API 21
 * or for a radius of 0 or less, and it does not clear an outline set earlier.
 */
fun View.setCornerAfterLollipop(radius: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (radius > 0) {
            outlineProvider = object : ViewOutlineProvider() {
                @SuppressLint("NewApi")
                override fun getOutline(view: View, outline: Outline) {
                    val rect = Rect()
                    // getDrawingRect includes scroll offsets, so only its width and height are
                    // used, and the rounded rect is placed at 0,0.
                    view.getDrawingRect(rect)
                    outline.setRoundRect(
                            Rect(0, 0, (rect.right - rect.left) - 0, (rect.bottom - rect.top) - 0),
                            radius.toFloat()
                    )
                }
            }
            clipToOutline = true
        }
    }
}

/**
 * On Q and newer the public setter is used. Below Q, any failure on the reflective path is
 * swallowed and the existing cursor stays.
 */
fun EditText.textCursor(@DrawableRes textCursor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        setTextCursorDrawable(textCursor)
    } else {
        // Before Android Q the cursor drawable can only be set through TextView's hidden field
        var field: Field?
        try {
            field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[this] = textCursor
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Walks the view's ContextWrapper chain looking for a FragmentActivity, logging any plain Activity
 * met on the way. If none is found, the same search repeats from each parent view up to the root,
 * then returns null.
 */
fun View.getActivity(): FragmentActivity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        if (context is Activity) {
            Log.w("getActivity", "this Activity need be a FragmentActivity ${context::class.java.simpleName}")
        }
        context = context.baseContext
    }
    val parent: ViewParent? = this.parent
    return if (parent is View) {
        parent.getActivity()
    } else null
}

/**
 * Same search as getActivity.
 */
fun View.extGetActivity(): FragmentActivity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        if (context is Activity) {
            Log.w("getActivity", "this Activity need be a FragmentActivity ${context::class.java.simpleName}")
        }
        context = context.baseContext
    }
    val parent: ViewParent? = this.parent
    return if (parent is View) {
        parent.extGetActivity()
    } else null
}

/**
 * These are single shared instances, so any change to their fields, such as margins or weight, is
 * seen by every view that uses them.
 */
val linearParamsMatchWrap: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )
val linearParamsWrapWrap: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

val linearParamsMatchMatch: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )
