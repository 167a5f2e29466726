/*
 * Base for coroutine context elements that take their key at construction.
 */
package app.continuation

import kotlin.coroutines.CoroutineContext

internal abstract class AbstractElement(override val key: CoroutineContext.Key<*>) :
    CoroutineContext.Element
