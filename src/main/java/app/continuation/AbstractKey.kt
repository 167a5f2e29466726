package app.continuation

import kotlin.coroutines.CoroutineContext

internal abstract class AbstractKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    // Only one level of nesting is supported
    private val topmostKey: CoroutineContext.Key<*> =
        (baseKey as? AbstractKey<*, *>)?.topmostKey ?: baseKey

    /**
     * Matches this key itself or the root base key.
     */
    internal fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key

    // It is unchecked cast in fact
    internal fun tryCast(element: CoroutineContext.Element) = safeCast(element)
}
