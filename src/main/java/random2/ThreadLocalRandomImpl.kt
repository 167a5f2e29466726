/*
 * Random implementation for DelegatingRandom backed by the calling thread's ThreadLocalRandom. The
 * impl getter calls current() on every access, so each thread gets its own generator. The bounded
 * overrides call ThreadLocalRandom's matching ranged methods directly.
 */
package random2

import random.DelegatingRandom

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomImpl : DelegatingRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
