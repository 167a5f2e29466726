/*
 * Exposes the RequestBuilder parsing extensions as members of one object so Java can call them.
 * Each method only forwards to the extension of the same name, imported here under a parse alias,
 * and adds no behaviour of its own.
 */
package net

import io.reactivex.rxjava3.core.Observable
import net.requestCoroutine as parseCoroutine
import net.requestListCoroutine as parseListCoroutine
import net.requestListRx as parseListRx
import net.requestRx as parseRx

/**
 * The parsers of ResponseParser.kt as one named class, for Java (RequestBuilder) and for Kotlin
 * callers that name it.
 */
object ResponseParser {

    /**
     * JvmStatic lets Java call the two Rx forwarders as static methods; the suspend ones carry no
     * such annotation.
     */
    @JvmStatic
    fun <T : Any> requestRx(builder: RequestBuilder, clazz: Class<T>): Observable<T> = builder.parseRx(clazz)

    @JvmStatic
    fun <T> requestListRx(builder: RequestBuilder, clazz: Class<T>): Observable<List<T>> = builder.parseListRx(clazz)

    suspend fun <T> requestCoroutine(builder: RequestBuilder, clazz: Class<T>): T = builder.parseCoroutine(clazz)

    suspend fun requestCoroutine(builder: RequestBuilder): org.json.JSONObject? = builder.parseCoroutine()

    suspend fun <T> requestListCoroutine(builder: RequestBuilder, clazz: Class<T>): List<T> =
        builder.parseListCoroutine(clazz)
}
