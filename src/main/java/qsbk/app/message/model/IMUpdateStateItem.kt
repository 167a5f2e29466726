package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 更新单条发送消息的状态
 */
@Keep
class IMUpdateStateItem(
        @SerializedName("client_id")
        var clientId: String,
        @SerializedName("label")
        var label: String,
        @SerializedName("desc")
        val desc: String,
        @SerializedName("status")
        val status: Int
)
