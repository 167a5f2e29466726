/*
 * Gift summary whose toString returns its JSON form via GsonHelper, keyed gift_id, giftname and
 * picurl.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import app.config.GsonHelper
import com.google.gson.annotations.SerializedName

@Keep
class SimpleGiftInfo(
    @SerializedName("gift_id")
    val giftId: Long,
    @SerializedName("giftname")
    val giftName: String,
    @SerializedName("picurl")
    val picUrl: String
) {

    override fun toString(): String {
        return GsonHelper.toJson(this)
    }
}
