/*
 * Gives a View its own Lifecycle, driven by attach, detach and visibility events. Construction
 * registers the attach listener and moves to CREATED. Detach moves to DESTROYED and unregisters,
 * so each delegate serves one attach cycle. The owner must forward visibility changes through
 * onVisibilityChanged, which moves between STARTED and CREATED.
 */
package qsbk.app.core.ui

import android.view.View

import androidx.annotation.NonNull
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

class ViewLifecycleOwnerDelegate(
    val view: View
) : ViewLifecycleOwner, View.OnAttachStateChangeListener {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        view.addOnAttachStateChangeListener(this)
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    private fun handleLifecycleEvent(@NonNull event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onViewAttachedToWindow(view: View) {
        // Attaching only reaches CREATED; STARTED comes solely from onVisibilityChanged.
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Skips ON_DESTROY when the lifecycle is already destroyed.
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)
            && lifecycleRegistry.currentState != Lifecycle.State.DESTROYED
        ) {
            handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
        this.view.removeOnAttachStateChangeListener(this)
    }

    fun onVisibilityChanged(visibility: Int) {
        // DESTROYED ranks below CREATED, so a VISIBLE change arriving after detach is ignored.
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            when (visibility) {
                View.GONE -> {
                    handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                }
                View.INVISIBLE -> {
                    handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                }
                View.VISIBLE -> {
                    handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
            }
        }
    }

}
