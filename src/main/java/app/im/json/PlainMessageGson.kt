/*
 * Holds a shared Gson with the same two type resolvers as MessageGson but no exclusion strategy,
 * so LocalOnly fields are written as well.
 */
package app.im.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import im.message.type.IMDataTypeResolver
import im.message.type.IMMessageTypeResolver
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.message.model.IMData

object PlainMessageGson {
    val gson: Gson = GsonBuilder()
            .registerTypeAdapter(IMBaseMessage::class.java, IMMessageTypeResolver())
            .registerTypeAdapter(IMData::class.java, IMDataTypeResolver())
            .create()
}
