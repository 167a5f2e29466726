/*
 * Bundles a title with an ordered list of text strings.
 */
package qsbk.app.ovo.voice

import androidx.annotation.Keep

@Keep
data class Sentences(
    val title: String,
    val contents: List<String>
)
