package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 角标更新
 */
@Keep
data class IMRedDot(@SerializedName("reddot") var redDot: Int)
