/*
 * Gives each recycler row holder its own lifecycle, driven by the adapter. Binding moves it to
 * CREATED, window attach to STARTED and detach to STOPPED. Recycling, or the recycler view leaving
 * the window, moves it to DESTROYED. Anything observed with the holder as owner thereby follows
 * the row's visibility. The registry subclass only adds debug logging of observer counts.
 */
package qsbk.app.message.widget.recyclerview

import android.util.Log
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.chat.ui.AttachStateListener
import qsbk.app.core.adapter.base.BaseViewHolder

/**
 * des: 给base view holder 添加生命周期
 *
 */
open class LifecycleViewHolder(
    view: View
) : BaseViewHolder(view), LifecycleOwner, AttachStateListener {
    private val mLifecycleRegistry: LifecycleRegistry


    val provider: LifecycleOwner
        get() = this

    /**
     * provider is this holder, so the registry reports the holder itself as its owner.
     */
    init {
        mLifecycleRegistry = object : LifecycleRegistry(provider) {
            override fun addObserver(observer: LifecycleObserver) {
                super.addObserver(observer)
                if (DEBUG) Log.i(
                    TAG,
                    "observer " + this@LifecycleViewHolder.hashCode() + " " + observerCount + " addObserver " + observer.hashCode()
                )
            }

            override fun removeObserver(observer: LifecycleObserver) {
                super.removeObserver(observer)
                if (DEBUG) Log.i(
                    TAG,
                    "observer " + this@LifecycleViewHolder.hashCode() + " " + observerCount + " removeObserver " + observer.hashCode()
                )
            }
        }
    }

    /**
     * 绑定数据
     */
    @CallSuper
    open fun onDataBound() {
        if (DEBUG) Log.i(TAG, "hash = " + hashCode() + "  bindData " + mLifecycleRegistry.currentState)
        // ON_CREATE is sent only when the state is below CREATED; rebinding a holder that is
        // already CREATED or STARTED sends nothing.
        if (!mLifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            //必须先到created 才能到started
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }


    @CallSuper
    override fun onRecyclerViewDetach() {
        if (DEBUG) Log.i(TAG, "hash = " + hashCode() + "  onRecyclerViewDetach ")
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * 显示
     */
    @CallSuper
    override fun onViewAttachedToWindow() {
        if (DEBUG) Log.i(TAG, "hash = " + hashCode() + "  onViewAttachedToWindow")
        // From CREATED this reaches STARTED, the state IMViewHolder requires before refreshing.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * 隐藏
     */
    @CallSuper
    override fun onViewDetachedFromWindow() {
        if (DEBUG) Log.i(TAG, "hash = " + hashCode() + "  onViewDetachedFromWindow")
        // ON_STOP drops the state back to CREATED; observers stay registered.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * 回收
     */
    @CallSuper
    open fun onViewRecycled() {
        if (DEBUG) Log.i(TAG, "hash = " + hashCode() + "  onViewRecycled ")
        // DESTROYED ends the lifecycle.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * 获取生命周期
     */
    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    companion object {

        private const val TAG = "LifecycleViewHolder"
        /**
         * Every log call is gated by this flag, which is off by default.
         */
        private var DEBUG = false
    }


}
