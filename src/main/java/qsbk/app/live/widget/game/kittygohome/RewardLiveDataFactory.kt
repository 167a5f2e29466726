/*
 * Each call builds a new, empty MutableLiveData for a KittyGameReward message.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.lifecycle.MutableLiveData
import qsbk.app.stream.model.LiveKittyGameResultMessage

val RewardLiveDataFactory: () -> MutableLiveData<LiveKittyGameResultMessage.KittyGameReward> = {
    MutableLiveData()
}
