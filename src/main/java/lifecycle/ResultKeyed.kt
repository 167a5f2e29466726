package lifecycle

/**
 * A screen that owns a key for the results it receives (ResultKeyHelper gives each one a key).
 */
interface ResultKeyed {
    fun getResultKey(): Int
}
