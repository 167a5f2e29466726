/*
 * Posts one bet to the game's select endpoint, sending room, game, line and count as form
 * parameters, and parses the reply as a KittyGameBetResult.
 */
package qsbk.app.live.widget.game.kittygohome

import net.RequestBuilder
import net.ResponseParser.requestCoroutine

class BetResultRequest(private val roomId: String, private val gameId: String, private val lineId: Int, private val count: Int) {
    public suspend operator fun invoke() = requestCoroutine(RequestBuilder.post("https://live.app.example/miaozai_gohome/game/select")
            .isSilent(true)
            .param("room_id", roomId)
            .param("game_id", gameId)
            .param("line_id", lineId.toString())
            .param("count", count.toString()),
            KittyGameBetResult::class.java)
}
