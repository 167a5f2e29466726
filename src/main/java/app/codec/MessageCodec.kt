/*
 * Converts messages of type T to bytes and back; either direction may return null.
 */
package app.codec

/**
 * Message serializer & deserializer.
 */
interface MessageCodec<T> {

    fun convertToByteArray(message: T): ByteArray?

    fun convertToMessage(bytes: ByteArray): T?
}
