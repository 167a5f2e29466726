/*
 * Describes a voice attachment that is uploaded from its local recording and then takes the remote
 * URL. needUpload decides whether sending still needs the upload step, and updateUrl stores the
 * result. clear also resets the in-memory playing flag after the parent's reset.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.im.ui.MediaUploadable
import app.annotation.LocalOnly

@Keep
open class IMVoice(
        @SerializedName("url")
        var url: String?,
        @SerializedName("duration")
        var duration: Int = 0,
        @LocalOnly
        @SerializedName("isPlayed")
        var played: Boolean = false,
        @LocalOnly
        @SerializedName("local_path")
        var localPath: String = ""
) : IMData(dataType = IMConstants.TYPE_VOICE), MediaUploadable {
    ////////////////// 以下字段用于标记自己的数据
    @Transient
    var _isPlaying = false

    override fun localPath(): String = localPath

    override fun needUpload(): Boolean {
        return url == null || (url as String).isEmpty() || url?.startsWith("file://") ?: false
    }

    override fun updateUrl(url: String) {
        this.url = url
    }

    override fun mediaType(): Int = 3

    override fun clear() {
        super.clear()
        _isPlaying = false
    }

    /**
     * Equality and hashCode use only url and duration, so differences in played, localPath or
     * _isPlaying never make two voices unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMVoice) return false

        if (url != other.url) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + duration
        return result
    }
}
