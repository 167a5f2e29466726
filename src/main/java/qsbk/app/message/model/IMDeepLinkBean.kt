/*
 * Holds a button label and deep link, and turns the link into analytics parameters.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import app.message.util.uri
import com.google.gson.annotations.SerializedName
import java.util.HashMap

@Keep
open class IMDeepLinkBean(
    @SerializedName("desc")
    var btnDesc: String?,
    @SerializedName("deeplink")
    var deepLink: String?
) {
    fun statMap(): HashMap<String, Any> {
        val data = HashMap<String, Any>()
        // Gives an empty map when deepLink is null or yields no uri, and an empty
        // "guide_situation" when the link has no "scene" query parameter.
        deepLink?.uri()?.also {
            data["guide_situation"] = it.getQueryParameter("scene") ?: ""
        }
        return data
    }
}
