/*
 * Typed TYPE_RECALL message whose "data" key holds the IMRecall details. The field is null until
 * it is set or parsed.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import qsbk.app.im.model.IMTypeMessage

/**
 * 接受一条撤回的消息的请求
 */
@Keep
class IMRecallMessage : IMTypeMessage(IMConstants.TYPE_RECALL) {
    @SerializedName("data")
    var data: IMRecall? = null
}
