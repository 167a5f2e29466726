/*
 * Each call builds a new, empty MutableLiveData holding a Boolean.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.lifecycle.MutableLiveData

val BooleanLiveDataFactory: () -> MutableLiveData<Boolean> = {
    MutableLiveData()
}
