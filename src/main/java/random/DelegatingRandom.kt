/*
 * Adapts a java.util.Random, supplied by subclasses through impl, to Kotlin's Random API by
 * passing each overridden call straight to it.
 */
package random

import kotlin.random.Random

/**
 * Kotlin [Random] that forwards every call to a [java.util.Random] instance.
 */
abstract class DelegatingRandom : Random() {
    abstract val impl: java.util.Random

    /**
     * Draws one full 32-bit int and keeps only its upper bitCount bits through takeUpperBits.
     */
    override fun nextBits(bitCount: Int): Int = takeUpperBits(impl.nextInt(), bitCount)

    override fun nextBoolean(): Boolean = impl.nextBoolean()
    override fun nextBytes(array: ByteArray): ByteArray {
        return array.apply { impl.nextBytes(array) }
    }

    override fun nextDouble(): Double = impl.nextDouble()
    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextInt(): Int = impl.nextInt()
    override fun nextInt(until: Int): Int = impl.nextInt(until)

    override fun nextLong(): Long = impl.nextLong()
}
