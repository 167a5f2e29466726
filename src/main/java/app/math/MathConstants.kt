/*
 * Derived floating-point thresholds, exposed to Java as static fields through @JvmField.
 */
package app.math

import kotlin.math.ln
import kotlin.math.sqrt

object MathConstants {
    @JvmField
    val LN2 = ln(2.0)

    @JvmField
    val epsilon = Math.ulp(1.0)

    /**
     * sqrt(ulp(1.0)) is 2^-26, about 1.49e-8, and its square root below is 2^-13, about 1.22e-4.
     */
    @JvmField
    val taylor_2_bound = sqrt(epsilon)

    @JvmField
    val taylor_n_bound = sqrt(taylor_2_bound)

    @JvmField
    val upper_taylor_2_bound = 1 / taylor_2_bound

    @JvmField
    val upper_taylor_n_bound = 1 / taylor_n_bound
}
