/*
 * Gson-mapped reply to a bet, carrying total and maximum bet counts and the balance left
 * afterwards.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KittyGameBetResult(
    @SerializedName("total_bet_count")
    val totalBetCount: Int = 0,
    @SerializedName("max_bet_count")
    val maxBetCount: Int = 0,
    val balance: Long = 0L,
)
