/*
 * Official text payload with a small inline IMImage and a single IMDeepLinkBean button, typed as
 * TYPE_OFFICIAL_TEXT_WITH_LITTLE_IMAGE.
 */
package qsbk.app.message.model

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 官方文本消息文本内容带图
 */
@Keep
open class IMOfficialTextLittleImage(@SerializedName("content") var content : String,
                                     @SerializedName("pic") var pic: IMImage,
                                     @SerializedName("btn") var deeplink: IMDeepLinkBean,
                                     @SerializedName("report_push_id") var reportPushId: String? ="") :
        IMData(IMConstants.TYPE_OFFICIAL_TEXT_WITH_LITTLE_IMAGE) {
    /**
     * Reporting requires a reportPushId that is neither null nor empty. Its constructor default ""
     * therefore means no report.
     */
    override fun isNeedReportPushMessage(): Boolean = !TextUtils.isEmpty(reportPushId)


    override fun reportPushId(): String? = reportPushId
}
