/*
 * Text message payload built with type code 1. It carries content, theme, optional buttons,
 * metrics, an accost copy id and a short id. The shorter constructor delegates with null extras,
 * and equality and hashing use only text and theme.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class IMText : IMData {
    @SerializedName("content")
    var text: String

    @SerializedName("theme")
    var theme: Int


    /**
     * 是否用户主动点击发送出去的。
     */
    @Transient
    var isSendByClick: Boolean = false

    @SerializedName("buttons")
    var buttons: Array<IMSysButton>?

    /**
     * 埋点信息。
     */
    @SerializedName("metrics")
    var metrics: IMMetrics? = null

    /**
     * 搭讪来源的 copyId .
     */
    @SerializedName("subID")
    var systemAccostCopyId: String?

    @SerializedName("short_id")
    var shortId: Long = 0L


    /**
     * Buttons, metrics and the copy id become null; shortId is passed as 0 by the delegation and
     * then overwritten here.
     */
    constructor(text: String, theme: Int, shortId: Long = 0L) : this(text, theme, null, null, null) {
        this.shortId = shortId
    }

    constructor(text: String, theme: Int, buttons: Array<IMSysButton>?, metrics: IMMetrics?, systemAccostCopyId: String?, shortId: Long = 0L) : super(1) {
        this.text = text
        this.theme = theme
        this.buttons = buttons
        this.metrics = metrics
        this.systemAccostCopyId = systemAccostCopyId
        this.shortId = shortId
    }

    /**
     * The check uses is rather than an exact class match, so a subclass can equal a plain IMText
     * with the same text and theme; buttons, metrics and shortId are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMText) return false

        if (text != other.text) return false
        if (theme != other.theme) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + theme
        return result
    }
}
