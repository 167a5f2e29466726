/*
 * Holds the Gson-parsed wished-gift response: the rank list from "assistRank" and the wish
 * progress items from "wish".
 */
package qsbk.app.live.ui.wish.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import qsbk.app.live.model.GiftRankData
import qsbk.app.stream.model.IxlaVexItem

@Keep
class IxlaVexInfo {
    @SerializedName("assistRank")
    var ixlaVexRank: List<GiftRankData>? = null
        private set

    @SerializedName("wish")
    var wishProgressList: List<IxlaVexItem>? = null
        private set
}
