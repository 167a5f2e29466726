/*
 * Suspends on a silent GET of the game info, parsed into KittyGameInfo.
 */
package qsbk.app.live.widget.game.kittygohome

import net.RequestBuilder
import net.requestCoroutine

suspend fun GameInfoRequest() = RequestBuilder.get("https://live.example/miaozai_gohome/game/info").isSilent(true)
    .requestCoroutine(KittyGameInfo::class.java)
