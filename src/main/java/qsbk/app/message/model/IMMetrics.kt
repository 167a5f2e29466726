/*
 * Metrics attached to payloads such as IMImage. Every field is nullable, so JSON keys that are
 * absent stay null.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IMMetrics(
    @SerializedName("relation")var relation: String?,
    @SerializedName("role")var role: IMRole?,
    @SerializedName("chat_type")var chatType: Int?,
    @SerializedName("cost_type")var costType: Int?)
