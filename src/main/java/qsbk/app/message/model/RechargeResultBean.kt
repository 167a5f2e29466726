/*
 * Gson holder for a recharge result carrying one content string.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RechargeResultBean(
    @SerializedName("content")
    val content: String
)
