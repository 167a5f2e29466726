/*
 * Declares a value holder exposing LiveData, with lifecycle-bound or permanent observing, posting
 * and observer removal.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

interface ObservableData<T> {

    val liveData: LiveData<T>

    fun observe(owner: LifecycleOwner, observer: Observer<T?>)

    fun observeForever(observer: Observer<T?>)

    fun postValue(value: T)

    fun removeObserver(observer: Observer<T?>)
}
