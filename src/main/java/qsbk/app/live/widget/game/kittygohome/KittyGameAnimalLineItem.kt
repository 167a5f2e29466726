package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * id	int	路号
 * animal	string
 *
 * bet_count	int	当前投注数
 * unselected_times
 */
@Keep
data class KittyGameAnimalLineItem(
    @SerializedName("id") val lineId: Int = 0,
    @SerializedName("animal") val animalId: String = "",
    @SerializedName("bet_count") var betedCount: Int = 0,
    val unselected_times: Int = 0,
)
