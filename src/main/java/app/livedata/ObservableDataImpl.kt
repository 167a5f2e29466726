package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ObservableDataImpl<T> : ObservableData<T> {

    /** Transient: the messages holding it are written as JSON (sent, logged), and its observers are views. */
    @Transient
    override val liveData = MutableLiveData<T>()

    override fun observe(owner: LifecycleOwner, observer: Observer<T?>) {
        liveData.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<T?>) {
        liveData.observeForever(observer)
    }

    /**
     * Delivery is asynchronous, on the main thread; if several values are posted before delivery,
     * observers see only the last.
     */
    override fun postValue(value: T) {
        liveData.postValue(value)
    }

    override fun removeObserver(observer: Observer<T?>) {
        liveData.removeObserver(observer)
    }
}
