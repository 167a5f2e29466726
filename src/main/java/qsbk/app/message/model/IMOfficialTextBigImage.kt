/*
 * Official message payload with a title, content, a large IMImage and one IMDeepLinkBean button,
 * typed as TYPE_OFFICIAL_TEXT_WITH_BIG_IMAGE.
 */
package qsbk.app.message.model

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 官方文本消息
 */
@Keep
open class IMOfficialTextBigImage(@SerializedName("title") var title: String,
                                  @SerializedName("content") var content: String,
                                  @SerializedName("pic") var pic: IMImage,
                                  @SerializedName("btn") var deeplink: IMDeepLinkBean,
                                  @SerializedName("report_push_id") var reportPushId: String?="") :
        IMData(IMConstants.TYPE_OFFICIAL_TEXT_WITH_BIG_IMAGE){
    /**
     * Returns false for a null or empty reportPushId, including the empty constructor default.
     * reportPushId() returns the raw value.
     */
    override fun isNeedReportPushMessage(): Boolean = !TextUtils.isEmpty(reportPushId)

    override fun reportPushId(): String? = reportPushId
}
