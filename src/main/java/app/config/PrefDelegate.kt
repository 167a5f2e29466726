package app.config

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property stored in MmkvStore under key in fileName, reading defaultValue until written. */
class PrefDelegate<T : Any>(private val key: String, private val defaultValue: T, private val fileName: String? = null) :
    ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = MmkvStore.getValue(key, defaultValue, fileName)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = MmkvStore.setValue(key, value, fileName)
}
