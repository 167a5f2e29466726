/*
 * Holds one round's server timestamps and its stage, and works out countdowns from them. Each
 * remaining-time method subtracts ServerClock's correctTime() from a deadline and clamps at zero,
 * so a deadline already passed reads 0 rather than a negative value. currentStageLeftTimeMillis
 * picks the deadline that applies to a stage, and getGoHomeBetStageTitle puts the bet countdown
 * into text.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import app.time.ServerClock
import app.core.ext.toStr
import com.google.gson.annotations.SerializedName
import qsbk.app.live.R
import qsbk.app.live.widget.game.kittygohome.AppHelper
import qsbk.app.live.widget.game.kittygohome.KittyGameStage
import kotlin.math.max

@Keep
data class KittyGameItem(

    @SerializedName("id")
    val gameId: String = "",
    /**
     * 游戏开始时间*
     */
    @SerializedName("start_ts")
    val startTs: Long = 0,
    /**
     * 游戏下注结束时间*
     */
    @SerializedName("bet_end_ts")
    val betEndTs: Long = 0,
    /**
     * 等待游戏结果开奖结束*
     */
    @SerializedName("reward_end_ts")
    val rewardEndTs: Long = 0,
    /** 游戏结束时间*  */
    @SerializedName("end_ts")
    val endTs: Long = 0,

    var stage: Int = KittyGameStage.Idle.value,

    @SerializedName("total_bet_count")
    var totalBetCount: Int = 0,

    @SerializedName("max_bet_count")
    var maxBetCount: Int = 0,

    @SerializedName("short_buttons")
    val betList: List<Int> = AppHelper.KITTY_GAME_DEFAULT_BET_LIST,
) {

    override fun toString(): String {
        return "[gameId=$gameId,stage=${KittyGameStage.of(stage)},${timeLog()}]"
    }

    /**
     * Joins the four timestamps in the order start, bet end, reward end, end for the toString log
     * line.
     */
    private fun timeLog(): String {
        return "游戏开始时间戳(" + AppHelper.format(startTs) +
                "),下注结束时间戳(" + AppHelper.format(betEndTs) +
                "),奖励结束时间戳(" + AppHelper.format(rewardEndTs) +
                "),游戏结束时间戳(" + AppHelper.format(endTs) + ")"
    }

    /*已经下注等待结果得时长*/
    fun waitResultTimeDuration(): Long = max(rewardEndTs - betEndTs, 0)

    /*下注剩余时间*/
    fun betLeftTime(): Long = max(betEndTs - ServerClock.instance.correctTime(), 0)


    /*计算游戏预览状态倒计时*/
    fun computeRewardLeftTime(): Long = max(rewardEndTs - ServerClock.instance.correctTime(), 0)

    /**
     * 动画开始时间
     */
    fun animStartTime(): Long = rewardEndTs + 2000L

    /**
     * 动画时长
     */
    fun animDuration(): Long = max(endTs - animStartTime(), 0L)

    /**
     * 游戏结束剩余时间
     */
    fun gameOverLeftTime(): Long = max(endTs - ServerClock.instance.correctTime(), 0)

    /**
     * Uses the status passed in, not this item's own stage; for example, Ready with rewardEndTs
     * 20000 and a clock of 18500 gives 1500.
     */
    fun currentStageLeftTimeMillis(status: Int): Long {
        val gameStage = KittyGameStage.of(status)
        val countDownTime = when {
            gameStage == KittyGameStage.Bet -> betLeftTime()// 下注阶段
            gameStage == KittyGameStage.Ready -> computeRewardLeftTime()// 结果倒计时阶段
            gameStage == KittyGameStage.Running -> gameOverLeftTime()// 游戏结束阶段
            // Waiting, and any stage not matched above, has no countdown and yields 0.
            gameStage == KittyGameStage.Waiting -> 0
            else -> 0
        }
        // Each branch is already clamped, so the result stays at 0 or above.
        return max(countDownTime, 0)
    }

    /**
     * Integer division drops the remainder, so 5900 ms left fills the format with 5.
     */
    fun getGoHomeBetStageTitle(): String {
        return String.format(
            R.string.kitty_game_stage_go_home_count_down_time.toStr(),
            betLeftTime() / 1000
        )
    }
}
