package random

/** The top bitCount bits of value as a non-negative number; bitCount 0 gives 0. */
fun takeUpperBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)

/** One java.util.Random per thread. */
class ThreadLocalRandomStorage : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
