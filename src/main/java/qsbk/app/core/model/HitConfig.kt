/*
 * Gson-mapped configuration with an optional start tip and optional styled function text.
 */
package qsbk.app.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class HitConfig {

    @SerializedName("start_tips")
    var startTip:String?=null
    @SerializedName("mike_tips")
    var serverText:ServerContent?=null //功能话术
}
