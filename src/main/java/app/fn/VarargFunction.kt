/*
 * Declares an invoke over any number of nullable arguments, with an overridden arity.
 */
package app.fn

import kotlin.jvm.internal.FunctionBase

interface VarargFunction<R> : Function<R>, FunctionBase<R> {

    override val arity: Int

    operator fun invoke(vararg args: Any?): R
}
