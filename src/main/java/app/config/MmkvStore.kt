package app.config

import com.tencent.mmkv.MMKV

/**
 * Typed reads and writes over MMKV. A null file name means the default instance; any other name
 * opens (or creates) the instance with that id.
 */
object MmkvStore {

    @JvmStatic
    fun getMmkv(fileName: String?): MMKV? = if (fileName.isNullOrEmpty()) MMKV.defaultMMKV() else MMKV.mmkvWithID(fileName)

    /** The type of defaultValue picks the decoder; a type MMKV cannot hold reads as the default. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> getValue(key: String, defaultValue: T, fileName: String?): T {
        val mmkv = getMmkv(fileName) ?: return defaultValue
        return when (defaultValue) {
            is String -> mmkv.decodeString(key, defaultValue) ?: defaultValue
            is Int -> mmkv.decodeInt(key, defaultValue)
            is Long -> mmkv.decodeLong(key, defaultValue)
            is Boolean -> mmkv.decodeBool(key, defaultValue)
            is Float -> mmkv.decodeFloat(key, defaultValue)
            else -> defaultValue
        } as T
    }

    @JvmStatic
    fun <T : Any> setValue(key: String, value: T, fileName: String?) {
        val mmkv = getMmkv(fileName) ?: return
        when (value) {
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("unsupported type ${value.javaClass.name} for $key")
        }
    }
}
