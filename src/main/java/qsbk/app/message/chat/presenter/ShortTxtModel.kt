/*
 * Immutable pair of a numeric id and a short text, kept from code shrinking.
 */
package qsbk.app.message.chat.presenter

import androidx.annotation.Keep

@Keep
data class ShortTxtModel(
    val id: Long,
    val text: String,
)
