/*
 * Holds one shared Gson set up with type resolvers for IMBaseMessage and IMData. Only when writing
 * does it skip LocalOnly fields, so reading can still fill them.
 */
package app.im.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import im.message.type.IMDataTypeResolver
import im.message.type.IMMessageTypeResolver
import qsbk.app.im.model.IMBaseMessage
import qsbk.app.im.model.IMData

object MessageGson {
    val gson: Gson = GsonBuilder()
            .registerTypeAdapter(IMBaseMessage::class.java, IMMessageTypeResolver())
            .registerTypeAdapter(IMData::class.java, IMDataTypeResolver())
            .addSerializationExclusionStrategy(AnnotationExclusionStrategy)
            .create()
}
