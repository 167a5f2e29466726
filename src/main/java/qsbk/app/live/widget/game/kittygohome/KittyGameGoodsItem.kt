/*
 * Goods entry parsed from JSON: the goods_pic key fills goods_url, and every other property maps
 * by its own name.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KittyGameGoodsItem(
    val goods_type: Int,
    @SerializedName("goods_pic")
    val goods_url: String,
    val goods_id: Int,
    val goods_count: Int,
    val goods_name: String,
    val goods_price: Int,
    val score_price: Int
)
