/*
 * Turns a JSON IM message into the concrete IMBaseMessage subclass chosen by its integer type
 * field. deserialize reads the type and copies it into the nested data object as _data_type, which
 * is the key IMDataAdapter reads to choose a data class. It then maps the type through
 * getTypeFromDataType and lets the Gson context build that class. Parse failures are logged and
 * give null.
 */
package app.im.json

import app.im.ui.PlaceholderChatMessage
import app.log.ImLog
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.config.RemixLogger
import java.lang.reflect.Type
import qsbk.app.im.exception.IMJSONParseError
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMOfflineListMessage
import qsbk.app.im.sync.QuasaRexRequestMsg
import qsbk.app.im.sync.IMTimeMessage
import qsbk.app.message.model.IMAuthFailMessage
import qsbk.app.message.model.IMChatMessage
import qsbk.app.message.model.IMConstants
import qsbk.app.message.model.IMDeleteLocalMessage
import qsbk.app.message.model.IMEmptyMessage
import qsbk.app.message.model.IMSendFailMessage

open class IMBaseMessageAdapter : JsonDeserializer<IMBaseMessage> {

     /**
      * Branches are tried in order, so a listed constant keeps its own class even if it lies in 1
      * until 1000. Other values from 1 to 999 become IMChatMessage, and anything else, such as
      * 1000, becomes PlaceholderChatMessage, so this version never returns null.
      */
     open fun getTypeFromDataType(dataType: Int): Class<out IMBaseMessage>? {
        return when (dataType) {
            IMConstants.TYPE_EMPTY -> IMEmptyMessage::class.java
            IMConstants.TYPE_SYNC_REQUEST -> QuasaRexRequestMsg::class.java
            IMConstants.TYPE_LIST -> IMOfflineListMessage::class.java
            IMConstants.TYPE_TIME -> IMTimeMessage::class.java
            IMConstants.TYPE_AUTH_FAIL -> IMAuthFailMessage::class.java
            IMConstants.TYPE_SEND_FAIL -> IMSendFailMessage::class.java
            IMConstants.TYPE_DELETE_LOCAL -> IMDeleteLocalMessage::class.java
            in 1 until 1000 -> IMChatMessage::class.java
            else -> PlaceholderChatMessage::class.java
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IMBaseMessage? {
        if (json == null) return null
        val jsonObject = json.asJsonObject
        if (jsonObject != null) {
            val type = jsonObject["type"].asInt
            if (jsonObject.has("data")) {
                // Passes the message type down so the data adapter can pick the concrete class
                jsonObject.getAsJsonObject("data").addProperty("_data_type", type)
            }
            val clazz = getTypeFromDataType(type)
            if (clazz != null) {
                try {
                    // Asking for the concrete class rather than IMBaseMessage keeps Gson from
                    // calling this adapter again.
                    return context?.deserialize(jsonObject, clazz)
                } catch (e: Exception) {
                    ImLog.e(IMJSONParseError(jsonObject.toString()))
                    RemixLogger.e("IMManager", "deserialize error message $json", e)
                }
            }
        }
        return null
    }
}
