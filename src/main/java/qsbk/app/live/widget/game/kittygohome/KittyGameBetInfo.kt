/*
 * A Parcelable record of one animal's betting state in a round, handed to KittyGameBetDialog
 * through its arguments. It derives the remaining allowance from the round maximum and the amount
 * already bet. It also builds a title whose wording depends on how many rounds in a row the animal
 * has gone unselected. writeToParcel and createFromParcel must use the same field order, with
 * betList sent as its size followed by each element.
 */
package qsbk.app.live.widget.game.kittygohome

import android.os.Parcel
import android.os.Parcelable

import app.core.ext.toColorSpan
import app.core.ext.toStr

import qsbk.app.live.widget.game.kittygohome.AppHelper

import qsbk.app.live.R

/**
 * 动物下注数据
 * @param gameId 本局游戏id
 * @param animalId 动物id
 * @param lineId 赛道ID
 * @param unselectedTimes 连续未中次数
 * @param betList 配置下注系数
 * @param totalBetCount 本轮已下注数量
 * @param maxBetCount 本轮最大可下注数量
 */
data class KittyGameBetInfo(
    var gameId: String = "",
    var lineId: Int = 0,
    var animalId: String = "",
    var unselectedTimes: Int = 0,
    var totalBetCount: Int = 0,
    var maxBetCount: Int = 0,
    var betList: List<Int> = listOf()
) : Parcelable {

    /**
     * No lower bound is applied here. For example, max 100 and total 30 give 70, and total above
     * max gives a negative value.
     */
    val availableBetCount: Int
        get() = maxBetCount - totalBetCount

    val title: CharSequence
        get() {
            val animalBean = AppHelper.toAnimal(animalId)
            // There are three wordings: under 1 missed round, 1 to 49 with the count shown in red,
            // and 50 or more. In the last case the fixed text "50局" is the part looked up for
            // colouring.
            val title =
                if (unselectedTimes < 1) {
                    String.format(toStr(R.string.kitty_game_animal_bet_title1), animalBean.name)
                } else if (unselectedTimes in 1..49) {
                    String.format(
                        toStr(R.string.kitty_game_animal_bet_title2),
                        "${unselectedTimes}局", animalBean.name
                    ).toColorSpan("${unselectedTimes}局", AppHelper.KITTY_GAME_RED)
                } else {
                    String.format(toStr(R.string.kitty_game_animal_bet_title3), animalBean.name)
                        .toColorSpan("${50}局", AppHelper.KITTY_GAME_RED)
                }
            return title
        }

    override fun toString(): String {
        return "$animalId,多少局没中:${unselectedTimes}，最大可下注数量=$maxBetCount，本局还可以下注数量=$availableBetCount"
    }

    /**
     * The order written here is the order createFromParcel reads. Adding a field means changing
     * both in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameId)
        parcel.writeInt(lineId)
        parcel.writeString(animalId)
        parcel.writeInt(unselectedTimes)
        parcel.writeInt(totalBetCount)
        parcel.writeInt(maxBetCount)
        parcel.writeInt(betList.size)
        betList.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KittyGameBetInfo> {
        override fun createFromParcel(parcel: Parcel): KittyGameBetInfo {
            // The !! throws if a null string was read. writeToParcel writes non-null String
            // properties here.
            val gameId = parcel.readString()!!
            val lineId = parcel.readInt()
            val animalId = parcel.readString()!!
            val unselectedTimes = parcel.readInt()
            val totalBetCount = parcel.readInt()
            val maxBetCount = parcel.readInt()
            // The count bounds the loop below. For example, [1, 10, 100] was written as 3, 1, 10,
            // 100.
            val betListSize = parcel.readInt()
            val betList = mutableListOf<Int>().apply {
                repeat(betListSize) { add(parcel.readInt()) }
            }
            return KittyGameBetInfo(
                gameId,
                lineId,
                animalId,
                unselectedTimes,
                totalBetCount,
                maxBetCount,
                betList
            )
        }

        /**
         * Required by Parcelable.Creator. The new array starts filled with nulls.
         */
        override fun newArray(size: Int): Array<KittyGameBetInfo?> {
            return arrayOfNulls(size)
        }
    }
}
