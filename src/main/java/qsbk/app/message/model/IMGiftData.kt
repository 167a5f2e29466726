/*
 * Gift payload of an IM message, typed TYPE_GIFT, carrying the gift id, the count sent, a summary
 * of the gift, send details and the sender's level data. The companion builds one locally from a
 * GiftData without waiting for the server.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.config.GsonHelper
import qsbk.app.core.model.GiftData

@Keep
class IMGiftData(
    @SerializedName("gift_id")
    val giftId: Long?,
    @SerializedName("send_num")
    val sendCount: Int?,

    val gift_label: Int? = null,
    @SerializedName("gift")
    var gift: SimpleGiftInfo? = null,
    @SerializedName("send_info")
    var sendInfo: GiftSendInfo? = null,
    var user: IMGiftUser? = null): IMData(IMConstants.TYPE_GIFT) {

    fun getIMGiftUser(): IMGiftUser? {
        return user
    }

    override fun toString(): String {
        return GsonHelper.toJson(this)
    }

    companion object {
        /**
         * For example, sending 3 of a gift gives sendCount 3 and GiftSendInfo(3). The gift id is
         * stored both at top level and inside SimpleGiftInfo, and user stays null.
         */
        fun fakeGiftSend(gift: GiftData, sendCount: Int, gift_label: Int? = null) : IMGiftData {
            return IMGiftData(
                gift.id, sendCount, gift_label,
                SimpleGiftInfo(gift.id, gift.name, gift.imageUrl),
                GiftSendInfo(sendCount),
                null
            )
        }
    }

}
