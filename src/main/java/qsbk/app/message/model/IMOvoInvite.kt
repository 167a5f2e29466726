package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 语音消息邀请
 */
@Keep
class IMOvoInvite(@SerializedName("price") val price: Int,
                  @SerializedName("pm") val priceDesc: String,
                  @SerializedName("content") val content: String = "") : IMData(IMConstants.TYPE_OVO_INVITE)
