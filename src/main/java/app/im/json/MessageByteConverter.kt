/*
 * Encodes IM messages as UTF-8 JSON bytes and decodes them back, both through the shared
 * MessageGson instance, so LocalOnly fields are left out of the bytes.
 */
package app.im.json

import app.codec.MessageCodec
import qsbk.app.im.model.IMBaseMessage

class MessageByteConverter : MessageCodec<IMBaseMessage> {

    override fun convertToByteArray(message: IMBaseMessage): ByteArray? {
        return MessageGson.gson.toJson(message)?.toByteArray(Charsets.UTF_8)
    }

    override fun convertToMessage(byteArray: ByteArray): IMBaseMessage? {
        return MessageGson.gson.fromJson(String(byteArray, Charsets.UTF_8), IMBaseMessage::class.java)
    }

}
