/*
 * Callback interface that receives a coroutine's result along with its context.
 */
package app.continuation

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {

    public val context: CoroutineContext

    public fun resumeWith(result: Result<T>)
}
