package lifecycle

/**
 * Gives a screen a stable key for the results it asks for: the low 16 bits of its identity hash,
 * so the key also fits an activity request code. The four names are the callers' spellings.
 */
object ResultKeyHelper {
    @JvmStatic
    fun getResultKey(owner: Any): Int = System.identityHashCode(owner) and 0xFFFF

    @JvmStatic
    fun generateResultKey(owner: Any): Int = getResultKey(owner)

    @JvmStatic
    fun resultKeyOf(owner: Any): Int = getResultKey(owner)

    @JvmStatic
    fun keyOf(owner: Any): Int = getResultKey(owner)
}
