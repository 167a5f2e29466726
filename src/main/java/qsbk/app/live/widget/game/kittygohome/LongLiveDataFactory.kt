/*
 * Each call builds a new, empty MutableLiveData holding a Long.
 */
package qsbk.app.live.widget.game.kittygohome

import androidx.lifecycle.MutableLiveData

val LongLiveDataFactory: () -> MutableLiveData<Long> = {
    MutableLiveData()
}
