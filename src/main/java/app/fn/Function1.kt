/*
 * Declares an operator invoke that takes one P1 argument and returns R.
 */
package app.fn

interface Function1<P1, R> : Function<R> {

    operator fun invoke(arg1: P1): R
}
