/*
 * Accost payload of text, an optional gift and metrics, tagged IMConstants.TYPE_ACCOST; the JSON
 * key content fills text.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class IMAccostData(
        @SerializedName("content") var text: String,
        @SerializedName("gift_data") val giftData: IMAccostGift?,
        @SerializedName("metrics") var metrics: IMMetrics?
) : IMData(IMConstants.TYPE_ACCOST)
