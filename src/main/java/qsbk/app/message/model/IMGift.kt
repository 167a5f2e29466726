/*
 * Immutable Gson model of a gift's icon, name and price, all nullable.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IMGift(
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("price")
    val price: Int?
)
