/*
 * Acts as a callback taking a seconds count: each call logs it with the game id and pushes the
 * game's current stage title into the view model's title LiveData.
 */
package qsbk.app.live.widget.game.kittygohome

import app.config.RemixLogger

class CountdownHandler(private val info: KittyGameInfo,
                       private val model: KittyGameViewModel): (Int) -> Unit{
    override fun invoke(seconds: Int) {
        RemixLogger.v("kitty",
            "[handleStage][gameId=${info.game.gameId}]countDownCoroutines 倒计时：$seconds" + "秒，${info.game.getGoHomeBetStageTitle()}")
        // Setting value directly means this must be invoked on the main thread.
        model._gameTitleLiveData.value = info.game.getGoHomeBetStageTitle()
    }

}
