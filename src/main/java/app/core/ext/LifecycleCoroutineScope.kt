package app.core.ext

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

/** A coroutine scope tied to a Lifecycle: its work is cancelled when the lifecycle is destroyed. */
abstract class LifecycleCoroutineScope : CoroutineScope {
    abstract val lifecycle: Lifecycle
}
