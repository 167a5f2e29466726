/*
 * Handles joining outside the betting stage: it shows a wait-for-next-game title, suspends for the
 * game's remaining time, then switches to game over.
 */
package qsbk.app.live.widget.game.kittygohome

import app.core.ext.toStr
import kotlinx.coroutines.delay
import qsbk.app.live.R
import qsbk.app.live.widget.game.kittygohome.KittyGameStage
import app.config.RemixLogger

suspend fun GoRunWaitBlock(
    info: KittyGameInfo,
    model: KittyGameViewModel
) {
    RemixLogger.w(
        "kitty",
        "[gameRun]${KittyGameStage.of(info.game)}，不是下注阶段，直接到gameOver阶段。离游戏结束剩余${info.game.gameOverLeftTime()}ms."
    )
    model._gameTitleLiveData.value = toStr(R.string.kitty_game_stage_go_home_wait_next_game)
    delay(info.game.gameOverLeftTime())
    // The stage is set first so the game info already reads game over when gameOverStage runs.
    info.game.stage = KittyGameStage.GameOverStage.value
    model.gameOverStage(msg = "非下注阶段进来")
}
