/*
 * Suspends on a silent GET of the reward for one game, sending gameId as the game_id parameter and
 * parsing the body into KittyGameReward.
 */
package qsbk.app.live.widget.game.kittygohome

import net.RequestBuilder
import net.requestCoroutine
import qsbk.app.stream.model.LiveKittyGameResultMessage

suspend fun RewardRequest(gameId: String): LiveKittyGameResultMessage.KittyGameReward =
    RequestBuilder.get("https://live.example/miaozai_gohome/game/reward")
        .isSilent(true)
        .param("game_id", gameId)
        .requestCoroutine(LiveKittyGameResultMessage.KittyGameReward::class.java)
