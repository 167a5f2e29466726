/*
 * Single-method callback delivering a successful result of type T.
 */
package lifecycle

interface ResultCallback<T> {
    fun onSuccess(result: T)
}
