/*
 * Gson-mapped update-state message; its payload arrives, if present, under the "data" key.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import qsbk.app.im.model.IMTypeMessage

/**
 * 更新发送消息状态的IM消息
 */
@Keep
class IMUpdateStateMessage : IMTypeMessage(IMConstants.TYPE_UPDATE_STATE) {
    @SerializedName("data")
    var data: IMUpdateStateData? = null
}
