package qsbk.app.message.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 撤回信息
 */
@Keep
open class IMRecall(@SerializedName("client_id") val localId: String,
                    @SerializedName("f_cnt") val fromContent: String = "",
                    @SerializedName("t_cnt") val toContent: String = "")
