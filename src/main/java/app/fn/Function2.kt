/*
 * Declares an operator invoke that takes P1 and P2 arguments, returning R.
 */
package app.fn

interface Function2<P1, P2, R> : Function<R> {

    operator fun invoke(arg1: P1, arg2: P2): R
}
