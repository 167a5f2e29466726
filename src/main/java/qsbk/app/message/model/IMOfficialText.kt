/*
 * Official text message payload with content, a required right button and an optional left button,
 * each an IMDeepLinkBean.
 */
package qsbk.app.message.model

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 官方文本消息
 */
@Keep
open class IMOfficialText(@SerializedName("content") var content: String,
                     @SerializedName("right_btn") var deepLinkRight: IMDeepLinkBean,
                     @SerializedName("left_btn") var deepLinkLeft: IMDeepLinkBean?,
                     @SerializedName("report_push_id") var reportPushId: String? ="") :
        IMData(IMConstants.TYPE_OFFICIAL_TEXT){

    /**
     * Push reporting is needed only when reportPushId is neither null nor empty.
     */
    override fun isNeedReportPushMessage(): Boolean {
        return !TextUtils.isEmpty(reportPushId)
    }

    override fun reportPushId(): String? {
        return reportPushId
    }
}
