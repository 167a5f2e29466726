/*
 * Each call builds a new, empty MutableLiveData holding a String.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.lifecycle.MutableLiveData

val StringLiveDataFactory: () -> MutableLiveData<String> = {
    MutableLiveData()
}
