/*
 * Reward row holding a user's nickname with cost and reward amounts.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.annotation.Keep

@Keep
data class KittyGameRewardUserInfoItem(
    val nick: String = "",
    val cost: Int = 0,
    val reward: Int = 0,
)
