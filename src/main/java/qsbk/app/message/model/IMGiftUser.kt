/*
 * Sender level and experience progress for gift messages, read from the short JSON keys "l", "e"
 * and "fe", and printed as JSON.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.config.GsonHelper

@Keep
class IMGiftUser(
    @SerializedName("l")
    val level: Int,

    @SerializedName("e")
    val expProgress: Int,

    @SerializedName("fe")
    val expMax: Int,
) {
    override fun toString(): String {
        return GsonHelper.toJson(this)
    }
}
