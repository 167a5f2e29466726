/*
 * Coroutine scope whose context is cancelled once its Lifecycle reaches DESTROYED. The constructor
 * cancels at once if the lifecycle is already destroyed. register() then adds the scope as an
 * observer, and each later lifecycle event checks for DESTROYED to remove the observer and cancel.
 */
package qsbk.app.core.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.core.ext.LifecycleCoroutineScope

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class LifecycleCoroutineScopeImpl2(
        override val lifecycle: Lifecycle,
        override val coroutineContext: CoroutineContext
) : LifecycleCoroutineScope(), LifecycleEventObserver {

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }

    fun register() {
        // Main.immediate runs the block inline when already on the main thread, where Lifecycle
        // observers have to be added.
        launch(Dispatchers.Main.immediate) {
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(this@LifecycleCoroutineScopeImpl2)
            } else {
                coroutineContext.cancel()
            }
        }
    }
}
