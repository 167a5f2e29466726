/*
 * Each call builds a new, empty MutableLiveData for KittyGameInfo.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.lifecycle.MutableLiveData

val GameInfoLiveDataFactory: () -> MutableLiveData<KittyGameInfo> = {
    MutableLiveData()
}
