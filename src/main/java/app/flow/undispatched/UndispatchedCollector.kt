/*
 * Passes each value to the downstream collector inside a fixed coroutine context, entering it
 * without dispatching; the thread-context state for that context is computed once at construction
 * and reused on every emit.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.flow.undispatched

import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal class UndispatchedCollector<T>(
    downstream: FlowCollector<T>,
    private val emitContext: CoroutineContext
) : FlowCollector<T> {
    private val countOrElement = threadContextElements(context = emitContext)
    /**
     * Kept in a field so every emit hands the same block to withContextUndispatched.
     */
    private val emitRef: suspend (T) -> Unit = { value -> downstream.emit(value = value) }

    override suspend fun emit(value: T) =
        withContextUndispatched(
            context = emitContext, value = value, countOrElement = countOrElement,
            block = emitRef
        )
}
