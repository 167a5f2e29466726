/*
 * Snapshot of one game round from the server, holding the round item, its animal lines and an
 * optional big reward list. The title getter turns the round's stage into display text.
 * moveToNextStage changes the stage in place on the KittyGameItem held here, so any title read
 * afterwards follows the new stage.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep
import app.core.ext.toStr
import com.google.gson.annotations.SerializedName
import qsbk.app.live.R
import qsbk.app.live.widget.game.kittygohome.AppHelper
import qsbk.app.live.widget.game.kittygohome.KittyGameStage

@Keep
data class KittyGameInfo constructor(
    @SerializedName("now_ts")
    val nowTs: Long = 0,
    var game: KittyGameItem = AppHelper.EmptyKittyGameItem,
    var lines: List<KittyGameAnimalLineItem> = emptyList(),
    @SerializedName("big_reward_list")
    var bigRewardList: List<KittyGameRewardUserInfoItem>? = null
) {
    /**
     * Logs only the server timestamp and the round; the lines and reward list are left out.
     */
    override fun toString(): String = "现在时间(${AppHelper.format(nowTs)}), game=$game"

    val goHomeTitle: String
        get() {
            // Recomputed on every read, so the bet title shows the countdown as it stands when
            // asked.
            val gameStage = KittyGameStage.of(game.stage)
            return when {
                gameStage == KittyGameStage.Bet -> game.getGoHomeBetStageTitle()
                gameStage == KittyGameStage.Ready -> R.string.kitty_game_stage_go_home_ready.toStr()
                gameStage == KittyGameStage.Running -> R.string.kitty_game_stage_go_home_ing.toStr()
                else -> R.string.kitty_game_stage_go_home_wait_next_game.toStr()
            }
        }

    /** Title once betting has ended and the kitty waits at the crossing to go home. */
    val nextGoHomeTipCountDown: String
        get() = R.string.kitty_game_stage_go_home_ready.toStr()

    /** Set while a round joined outside betting waits; run when the main flow takes over. */
    @Transient
    var gameReferenceProcess: (() -> Unit)? = null

    /**
     * 运行中的
     */
    fun isKittyRunningState(): Boolean =
        game.stage == KittyGameStage.Running.value

    /**
     * 是否是游戏下注阶段
     */
    fun isGameBetingStage(): Boolean =
        game.stage == KittyGameStage.Bet.value

    /**
     * 切换到下一阶段
     */
    fun moveToNextStage() {
        // Turns the Int into the enum to advance it, then writes the Int value back into the item.
        game.stage = KittyGameStage.of(game.stage).moveToNextStage().value
    }
}
