/*
 * Makes a RecyclerView holder a LifecycleOwner whose state follows adapter callbacks, so that work
 * scoped to its lifecycle begins and ends with the item view. The registry reaches CREATED on the
 * first bind, STARTED on window attach, CREATED again on detach, and DESTROYED on recycle or when
 * the whole list is detached. Subclasses overriding these hooks must call super, or the
 * transitions stop.
 */
package qsbk.app.message.widget.recyclerview.multitype

import android.util.Log
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AttachStateListener

open class LifeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner, AttachStateListener {

    fun getProvider(): LifeViewHolder = this

    /**
     * The registry is created during construction, with this holder as its owner through
     * getProvider().
     */
    private var mLifecycleRegistry: LifecycleRegistry =
        object : LifecycleRegistry(getProvider()) {}

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    @CallSuper
    open fun onDataBound() {
        if (DEBUG) {
            Log.i(TAG, "hash = ${hashCode()}  bindData ${mLifecycleRegistry.currentState}")
        }
        // This fires only when the state is below CREATED, such as a fresh INITIALIZED holder; a
        // holder already STARTED from earlier stays where it is.
        if (!mLifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }

    @CallSuper
    open override fun onRecyclerViewDetach() {
        if (DEBUG) {
            Log.i(TAG, "hash = ${hashCode()}  onRecyclerViewDetach ")
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    @CallSuper
    open override fun onViewAttachedToWindow() {
        if (DEBUG) {
            Log.i(TAG, "hash = ${hashCode()}  onViewAttachedToWindow")
        }
        // From INITIALIZED, LifecycleRegistry steps through each state, so observers receive
        // ON_CREATE before ON_START.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @CallSuper
    open override fun onViewDetachedFromWindow() {
        if (DEBUG) {
            Log.i(TAG, "hash = ${hashCode()}  onViewDetachedFromWindow")
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @CallSuper
    open fun onViewRecycled() {
        if (DEBUG) {
            Log.i(TAG, "hash = ${hashCode()}  onViewRecycled ")
        }
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    companion object {
        private const val TAG = "LifecycleViewHolder"
        /**
         * When true, every transition is logged with the holder's hash code.
         */
        private var DEBUG: Boolean = false
    }

}
