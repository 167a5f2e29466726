/*
 * Maps the JSON keys "1" to "4" onto four optional lottery UI entries through Gson, looks one up
 * by the same string key, and asks each present entry to prefetch.
 */
package qsbk.app.live.widget.game.lottery

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LotteryUIConfig(
    @SerializedName("1")
    var item1: LotteryUIItem? = null,
    @SerializedName("2")
    var item2: LotteryUIItem? = null,
    @SerializedName("3")
    var item3: LotteryUIItem? = null,
    @SerializedName("4")
    var item4: LotteryUIItem? = null
) {
    fun getItem(id: String?): LotteryUIItem? {
        // A null id or any id outside "1" to "4" returns null, as does a key whose entry was
        // absent from the JSON.
        return when (id) {
            "1" -> item1
            "2" -> item2
            "3" -> item3
            "4" -> item4
            else -> null
        }
    }

    fun preFetch() {
        item1?.preFetch()
        item2?.preFetch()
        item3?.preFetch()
        item4?.preFetch()
    }
}
