/*
 * Groups two tip strings and one Sentences value into a single immutable value.
 */
package qsbk.app.ovo.voice

import androidx.annotation.Keep

@Keep
data class VoiceLabelConfig(
    val start_tips: String,
    val empty_tips: String,
    val sentences : Sentences
)
