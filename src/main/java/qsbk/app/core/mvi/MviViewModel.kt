/*
 * Base view model that keeps the screen's state in a LiveData and sends one-off effects through a
 * SingleLiveEvent. Subclasses handle events in process and publish by assigning viewState or
 * viewEffect from any thread.
 */
package qsbk.app.core.mvi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import qsbk.app.core.utils.SingleLiveEvent

/**
 * Model-view-intent view model: the screen sends events to [process]; the model publishes its
 * [viewState] (kept, re-delivered on re-attach) and one-off [viewEffect]s (delivered once).
 */
abstract class MviViewModel<STATE : Any, EFFECT : Any, EVENT : Any> : ViewModel() {

    private val _viewStates = MutableLiveData<STATE>()
    val viewStates: LiveData<STATE> get() = _viewStates

    private val _viewEffects = SingleLiveEvent<EFFECT>()
    val viewEffects: LiveData<EFFECT> get() = _viewEffects

    private var _viewState: STATE? = null

    /**
     * Reading before the first assignment throws. Off the main thread postValue is used, so
     * observers may see only the latest of rapid updates, while reads here see each value at once.
     */
    protected var viewState: STATE
        get() = _viewState ?: throw UninitializedPropertyAccessException("viewState is set in the subclass's init")
        set(value) {
            _viewState = value
            if (Looper.myLooper() == Looper.getMainLooper()) _viewStates.value = value else _viewStates.postValue(value)
        }

    protected var viewEffect: EFFECT? = null
        set(value) {
            field = value
            value ?: return
            // A Handler post is used instead of postValue, so each effect is delivered rather than
            // only the latest. Null assignments publish nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) _viewEffects.value = value else Handler(Looper.getMainLooper()).post { _viewEffects.value = value }
        }

    open fun process(viewEvent: EVENT) {}
}
