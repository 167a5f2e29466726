/*
 * Gift shown with an accost: id, picture, description and two titles read from the f_title and
 * t_title JSON keys.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class IMAccostGift(
        @SerializedName("gift_id")
        val giftId: String,
        @SerializedName("pic")
        val pic: String,
        @SerializedName("f_title")
        var fromTitle: String,
        @SerializedName("t_title")
        var toTitle: String,
        @SerializedName("desc")
        val desc: String
)
