/*
 * Gson model holding a gift count, whose toString renders it as JSON through GsonHelper.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.config.GsonHelper

@Keep
class GiftSendInfo (
        @SerializedName("gift_count")
        val giftCount: Int
) {
    override fun toString(): String = GsonHelper.toJson(this)
}
