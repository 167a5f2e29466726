/*
 * Converts the nested data object of an IM message to and from its concrete IMData class. Reading
 * is keyed by the _data_type field that IMBaseMessageAdapter injects, and writing by dataType.
 * Known types go through the Gson context as their concrete class. A payload with no type or an
 * unrecognised one is kept as raw JSON in OriginMessageData, so it survives a read and write
 * unchanged.
 */
package app.im.json

import app.im.ui.OriginMessageData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.log.ImLog
import java.lang.reflect.Type
import qsbk.app.im.exception.IMJSONParseError
import qsbk.app.im.model.IMData
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMGiftRequest
import qsbk.app.message.model.IMImage
import qsbk.app.message.model.IMSysContent
import qsbk.app.message.model.IMText
import qsbk.app.message.model.IMVideo
import qsbk.app.message.model.IMVoice

open class IMDataAdapter : JsonDeserializer<IMData>, JsonSerializer<IMData> {

    /**
     * Returns null for any value other than the six listed constants, and callers treat null as an
     * unknown type.
     */
    open fun getTypeFromDataType(dataType: Int): Class<out qsbk.app.message.model.IMData>? {

        return when (dataType) {
            IMConstants.TYPE_TEXT -> IMText::class.java
            IMConstants.TYPE_IMAGE -> IMImage::class.java
            IMConstants.TYPE_VOICE -> IMVoice::class.java
            IMConstants.TYPE_VIDEO -> IMVideo::class.java
            IMConstants.TYPE_SYSTEM_INFO -> IMSysContent::class.java
            IMConstants.TYPE_GIFT_AUTO_REQUEST -> IMGiftRequest::class.java
            else -> {
                null
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IMData? {
        val jsonObject = json?.asJsonObject
        if (jsonObject != null) {
            val dataType = jsonObject.get("_data_type")
            if (dataType != null) {
                val type = getTypeFromDataType(dataType.asInt)
                if (type != null) {
                    try {
                        // A known type that fails to parse is logged and returns null rather than
                        // falling back to OriginMessageData.
                        return context?.deserialize(jsonObject, type)
                    } catch (e: Exception) {
                        ImLog.e(IMJSONParseError(jsonObject.toString()))
                        return null
                    }
                }
            }
            // Unknown data types keep their raw JSON
            return OriginMessageData(jsonObject.toString())
        }
        return null
    }

    override fun serialize(src: IMData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src != null) {
            if (src is OriginMessageData) {
                // Raw payloads are written back exactly as stored, including any _data_type field
                // present when they were read.
                return JsonParser.parseString(src.origin)
            }
            // A value that is not raw gives null if its dataType is unknown or if its
            // serialization throws.
            val type = getTypeFromDataType(src.dataType)
            if (type != null) {
                try {
                    return context?.serialize(src, type)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    return null
                }
            }
        }
        return null
    }
}
