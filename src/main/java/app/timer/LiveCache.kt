/*
 * Contract for a string-keyed cache of NamedEntity values that also hands out a MutableLiveData
 * per key.
 */
package app.timer

import androidx.lifecycle.MutableLiveData
import im.chat.NamedEntity

interface LiveCache<T : NamedEntity> {

    operator fun contains(key: String): Boolean

    fun get(key: String?): T?

    fun isValidCache(key: String): Boolean

    fun put(key: String, value: T)

    fun putAll(values: List<T>)

    fun getLiveData(key: String): MutableLiveData<T>

    fun clear()

}
