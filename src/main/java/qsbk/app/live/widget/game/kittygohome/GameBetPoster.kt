/*
 * Sends a bet through BetResultRequest inside withHttp and routes the outcome to callers. On
 * success it runs the success callback, posts the new balance to the view model and copies the bet
 * totals into the current game. On failure it passes the error code and message on.
 */
package qsbk.app.live.widget.game.kittygohome

import net.withHttp

class GameBetPoster(private val succeedBlock: (() -> Unit)?,
                    private val model: KittyGameViewModel,
                    private val failedBlock: ((Int, String?) -> Unit)?,
                    private val roomId: String,
                    private val gameId: String,
                    private val lineId: Int,
                    private val count: Int
) {
    suspend operator fun invoke() {
        withHttp(true) {
            BetResultRequest(roomId, gameId, lineId, count).invoke()
        }.let {
            if (it.isSuccessFul) {
                succeedBlock?.invoke()
                val result = it.data!!
                model._gameBetLiveData.postValue(result.balance)
                // Skipped when gameInfo or its game is null, so the totals are then only in the
                // result.
                model.gameInfo?.game?.apply {
                    this.totalBetCount = result.totalBetCount
                    this.maxBetCount = result.maxBetCount
                }
            } else {
                failedBlock?.invoke(it.errCode, it.errMsg)
            }
        }
    }
}
