/*
 * Describes a system-message button: an index range, an optional color string and a deeplink. Its
 * helpers turn the color into an Android color int and the deeplink's query into statistics
 * fields.
 */
package qsbk.app.message.model

import android.graphics.Color
import androidx.annotation.Keep
import app.message.util.uri
import com.google.gson.annotations.SerializedName

@Keep
class IMSysButton {
    /**
     * 开始索引。
     */
    @SerializedName("index_start")
    var indexStart = -1

    /**
     * 结束索引。
     */
    @SerializedName("index_end")
    var indexEnd = -1

    @SerializedName("color")
    var color: String? = null

    var deeplink: String? = null

    /**
     * Returns null when the color is missing or blank, or when Color.parseColor rejects it; that
     * exception is printed, not thrown.
     */
    fun getParseColor(): Int? {
        try {
            val color = this.color ?: return null
            if (color.isBlank()) return null

            return Color.parseColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The map is empty when there is no deeplink or it does not become a Uri. Otherwise "scene"
     * goes to guide_situation, with an empty string if it is absent, and every "behavior" value
     * goes to guide_behavior.
     */
    fun statMap(): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        deeplink?.let { deeplink ->
            deeplink.uri()?.let {
                result["guide_situation"] = it.getQueryParameter("scene") ?: ""
                result["guide_behavior"] = it.getQueryParameters("behavior") ?: ""
            }
        }

        return result
    }
}
