/*
 * Describes a video attachment tagged TYPE_VIDEO, with value equality over url, cover, width and
 * height.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class IMVideo(
        @SerializedName("url")
        var url: String,
        @SerializedName("cover")
        var cover: String,
        @SerializedName("width")
        var width: Int,
        @SerializedName("height")
        var height: Int
) : IMData(dataType = IMConstants.TYPE_VIDEO) {
    /**
     * Two videos with the same url and cover but widths 720 and 1080 are unequal. hashCode mixes
     * the same four fields, so equal videos hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMVideo) return false

        if (url != other.url) return false
        if (cover != other.cover) return false
        return width == other.width && height == other.height
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
