/*
 * Fetches the win result for this game id through the view model's suspending retry call and
 * returns its reward, which may be null.
 */
package qsbk.app.live.widget.game.kittygohome

import qsbk.app.stream.model.LiveKittyGameResultMessage

/**
 * 拉取中奖结果
 */
class RetryGameResultFetch(
    private val model: KittyGameViewModel,
    private val info: KittyGameInfo,
) {
    suspend operator fun invoke() : LiveKittyGameResultMessage.KittyGameReward? {
        return model.retryGetGameResultSuspend(info.game.gameId)
    }
}
