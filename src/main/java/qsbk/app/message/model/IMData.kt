/*
 * Base class for the JSON payload of IM messages, serialized with Gson. dataType defaults to
 * Int.MAX_VALUE unless a subclass passes its own type constant. The open hooks default to doing
 * nothing, false or null, so subclasses override only what they need.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.config.GsonHelper

@Keep
open class IMData constructor(
    @SerializedName("_data_type")
    override val dataType: Int = Int.MAX_VALUE,

    @SerializedName("label")
    var label: String? = null,

    @SerializedName("status")
    var status: Int? = 0,

    @SerializedName("aid")
    var isSystemAccost: Boolean = false,

    var recallToContent: String = "",

    var recallFromContent: String = ""
) : qsbk.app.im.model.IMData() {

    /**
     * Only status 1 counts as accepted and only 2 as timed out, so the default 0 and null are
     * neither.
     */
    val isAccept: Boolean
        get() = status == 1

    val isTimeout: Boolean
        get() = status == 2

    override fun toString(): String {
        return GsonHelper.toJson(this)
    }

    open fun clear() {

    }

    open fun isNeedReportPushMessage(): Boolean {
        return false
    }

    open fun reportPushId(): String? {
        return null
    }

    open fun showOnScreen() = false

}
