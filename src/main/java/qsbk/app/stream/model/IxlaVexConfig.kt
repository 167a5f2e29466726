/*
 * Holds a wish configuration parsed from JSON by Gson field names: the current wish items,
 * previous items, configured gift ids with their multiples and reward texts, and a fallback price
 * map. Gift lookups go through the shared ConfigManager instance, and prices fall back to the map
 * when the catalogue has none. Parcelling carries no field values, so a config read back from a
 * Parcel has only its defaults.
 */
package qsbk.app.stream.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.config.ConfigManager

import qsbk.app.core.model.GiftData

@Keep
class IxlaVexConfig : Parcelable {
    @SerializedName(value = "wish")
    var curWish: List<IxlaVexItem>? = null

    /**
     * Keyed by gift id. getGiftPrice reads it only when the catalogue price is missing or not
     * positive.
     */
    @SerializedName(value = "no_worth_gifts")
    var giftValMap: Map<Long, Long>? = null

    @SerializedName(value = "last_gifts")
    var lastConfigs: List<IxlaVexItem> = listOf()

    /**
     * 后台配置的礼物
     */
    @SerializedName(value = "gifts")
    var giftIds: List<Long> = listOf()

    /**
     * 后台配置的礼物条目倍数
     */
    @SerializedName(value = "cnt_lst")
    var giftAmounts: List<Long> = listOf()

    /**
     * 后台配置的阶梯奖励文案
     */
    @SerializedName(value = "rwd_text")
    var rewardTexts: List<String> = listOf()

    /**
     * If the catalogue lists a gift at 0 and the map holds 5 -> 100, gift 5 prices at 100. With
     * neither source the result is 0.
     */
    fun getGiftPrice(giftId: Long): Long {
        val config = ConfigManager.instance().getGiftDataById(giftId)
        var price = config?.price ?: 0L
        if (price > 0) return price

        return giftValMap?.get(giftId) ?: 0
    }

    /**
     * Keeps the order of giftIds, skips ids with no catalogue entry and keeps duplicates.
     */
    fun getGiftSelectData(): List<GiftData> {
        val compactGiftSelectList = mutableListOf<GiftData>()
        giftIds.forEach { id ->
            ConfigManager.instance().getGiftDataById(id)?.let {
                compactGiftSelectList.add(it)
            }
        }
        return compactGiftSelectList
    }

    fun hasWish() = !curWish.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxlaVexConfig> = object : Parcelable.Creator<IxlaVexConfig> {

            override fun createFromParcel(parcel: Parcel): IxlaVexConfig {
                parcel.readInt()
                return IxlaVexConfig()
            }

            override fun newArray(size: Int): Array<IxlaVexConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun updateCurWish(wishList: List<IxlaVexItem>?) {
        curWish = wishList
    }
}
