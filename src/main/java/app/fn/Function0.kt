/*
 * Declares an operator invoke that takes no arguments and returns R.
 */
package app.fn

interface Function0<R> : Function<R> {

    operator fun invoke(): R
}
