/*
 * Gson-mapped holder for a single nullable "reason" string.
 */
package qsbk.app.message.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IMDesc(
    @SerializedName("reason")
    var reason: String?
) {

}
