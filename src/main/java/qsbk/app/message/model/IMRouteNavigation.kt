package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 路由跳转的消息
 */
@Keep
open class IMRouteNavigation(@SerializedName("e")val url: String, @SerializedName("t")val time: Long)
