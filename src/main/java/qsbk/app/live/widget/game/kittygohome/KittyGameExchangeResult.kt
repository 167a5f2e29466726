/*
 * Gson-mapped reply to an exchange, where the JSON balance field fills curLuckyScore.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KittyGameExchangeResult(
    @SerializedName("balance")
    val curLuckyScore: Long = 0L
)
