/*
 * Singleton function object turning any CharSequence into its toString result.
 */
package app.text2

object ToStringTransform1 : (CharSequence) -> String {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }
}
