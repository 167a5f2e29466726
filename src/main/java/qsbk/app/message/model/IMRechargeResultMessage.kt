/*
 * Typed TYPE_RECHARGE_RESULT message whose "data" key carries a RechargeResultBean. The field is
 * null until it is set or parsed.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import qsbk.app.im.model.IMTypeMessage

/**
 * 充值结果消息
 */
@Keep
class IMRechargeResultMessage : IMTypeMessage(IMConstants.TYPE_RECHARGE_RESULT) {
    @SerializedName("data")
    var data: RechargeResultBean? = null
}
