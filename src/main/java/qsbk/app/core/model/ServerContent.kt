/*
 * Gson-mapped styling for a tip: a colour for the range between indexStart and indexEnd (both -1
 * by default) and a deeplink whose query supplies statistics parameters.
 */
package qsbk.app.core.model

import android.graphics.Color
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.core.ext.uri

@Keep
class ServerContent {
    @SerializedName("color")
    var color: String? = null
        set(value){
            field = value
        }
    @SerializedName("index_start")
    var indexStart: Int = -1 //开始下标
    @SerializedName("index_end")
    var indexEnd: Int = -1 //结束下标
    var deeplink :String?=null //模板跳转链接

    //颜色解析
    val parseColor: Int?
        get() {
            // Returns null for a null, blank or unparseable colour instead of letting
            // Color.parseColor throw.
            return try {
                if (color == null || color!!.isBlank()) {
                   return null
                } else {
                    return Color.parseColor(color)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

    //统计参数
    fun statMap(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // Without a deeplink, or when uri() gives null, the map stays empty; a missing scene
        // becomes "" and guide_behavior holds the list of all behavior values.
        deeplink?.let {
            val uri=it.uri()
            if (uri!=null){
                val action = uri.getQueryParameter("scene")
                params["guide_situation"] = action ?: ""
                val type = uri.getQueryParameters("behavior")
                params["guide_behavior"] = type ?: ""
            }

        }

        return params
    }
}
