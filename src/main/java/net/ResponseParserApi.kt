package net

import io.reactivex.rxjava3.core.Single
import net.requestCoroutine as parseCoroutine
import net.requestListCoroutine as parseListCoroutine
import net.requestListRx as parseListRx
import net.requestRx as parseRx

/**
 * The parsers of ResponseParser.kt as one named class, for Java (RequestBuilder wants Singles)
 * and for Kotlin callers that name it.
 */
object ResponseParser {

    @JvmStatic
    fun <T> requestRx(builder: RequestBuilder, clazz: Class<T>): Single<T> = Single.create { emitter ->
        val d = builder.parseRx(clazz).subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
        emitter.setCancellable { d.dispose() }
    }

    @JvmStatic
    fun <T> requestListRx(builder: RequestBuilder, clazz: Class<T>): Single<List<T>> = Single.create { emitter ->
        val d = builder.parseListRx(clazz).subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
        emitter.setCancellable { d.dispose() }
    }

    suspend fun <T> requestCoroutine(builder: RequestBuilder, clazz: Class<T>): T = builder.parseCoroutine(clazz)

    suspend fun <T> requestListCoroutine(builder: RequestBuilder, clazz: Class<T>): List<T> =
        builder.parseListCoroutine(clazz)
}
