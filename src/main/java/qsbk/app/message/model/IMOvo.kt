/*
 * Payload typed TYPE_OVO with content, a duration and a theme, all mapped by Gson.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 语音消息
 */
@Keep
class IMOvo(content: String,
            @SerializedName("duration") var duration: Long,
            @SerializedName("theme") var theme: String) : IMData(IMConstants.TYPE_OVO) {
    @SerializedName("content")
    val content: String = content
}
