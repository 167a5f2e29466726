/*
 * Turns a RequestBuilder's callback-based request into suspend functions and RxJava Observables,
 * and parses the JSONObject the request succeeds with into the requested type. Each entry point
 * registers onSuccess, onFailed and onFinished on the builder and then calls request(). onSuccess
 * sends the body through parse or parseList, using the builder's key. Parse failures and transport
 * failures both reach the caller as a RemixNetRequestException with a numeric code. parse returns
 * raw JSONObject or JSONArray values directly and hands any other type to GsonHelper, while
 * parseList hands the array under key to GsonHelper as a list.
 */
@file:JvmName("ResponseParserKt")

package net

import com.google.gson.JsonSyntaxException
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import org.json.JSONArray
import org.json.JSONObject
import qsbk.app.core.net.RemixNetRequestException
import app.config.GsonHelper

// 响应解析器

/** 解析成功 **/
private const val ERR_CODE_SUCCEED = 0
/** 未知异常 **/
const val ERR_CODE_UNKNOWN_EXCEPTION = -999999
/** 无网络 **/
const val ERR_CODE_NO_NETWORK = -100010
/** 响应为null **/
private const val ERR_CODE_RESPONSE_NULL = -100002
/** JSONData为null **/
private const val ERR_CODE_JSON_DATA_NULL = -100000
/** 指定的 key 没有返回错误码 **/
private const val ERR_CODE_NOT_ERR_KEY = -100001
/** JSON 语法异常 **/
private const val ERR_CODE_JSON_SYNTAX_ERROR = -100004
/** 根 json 为数组，且未设置 key，不支持此类型 json 解析 **/
private const val ERR_CODE_ROOT_JSON_ARRAY_NOT_SUPPORT = -100003

/** 业务方的错误码 key **/
private const val KEY_ERR_CODE = "err"
/** 业务方的错误信息 key **/
private const val KEY_ERR_MSG = "err_msg"

/**
 * 解析 json
 */
private inline fun <T> parse(
    obj: JSONObject?,
    key: String? = null,
    clazz: Class<T>,
    onError: (Exception) -> Unit,
    onSuccess: (T) -> Unit) {
    // 数据过滤
    if (obj == null || obj.toString().isBlank()) {
        // A null object, or one whose string form is blank, fails with code -100000 before any key
        // lookup.
        onError(RemixNetRequestException(ERR_CODE_JSON_DATA_NULL, "data is null"))
        return
    }

    // 解析
    var result: Any? = if (key.isNullOrBlank()) obj else obj.optJSONObject(key)
    // With key "data" and body {"data":{"id":1}}, result is {"id":1}, and with no key it is the
    // whole body. optJSONObject gives null when the key is missing or holds a non-object, and that
    // null is caught by the check further down.
    when (clazz) {
        // A JSONObject target keeps result as it is, so no Gson pass happens.
        JSONObject::class.java -> result
        JSONArray::class.java -> {
            // The top level here is always a JSONObject, so an array can only be read from under a
            // key, and a blank key fails with -100003.
            if (key.isNullOrBlank()) {
                // 指定了 JSONArray，但没有提供 key 是不行的
                onError(
                    RemixNetRequestException(
                        ERR_CODE_ROOT_JSON_ARRAY_NOT_SUPPORT,
                        "JSONArray need a key，root json array not support!"
                    )
                )
                return
            } else {
                // Reads the array directly from obj, so {"list":[1,2]} with key "list" yields
                // [1,2]. The optJSONObject value picked above is discarded.
                result = obj.optJSONArray(key)
            }
        }
        else -> {
            try {
                // If result is null, its toString() is the text "null", so a missing key still
                // goes to Gson. Only JsonSyntaxException becomes code -100004, and any other
                // exception propagates out of the success callback.
                result = GsonHelper.fromJson(result.toString(), clazz)
            } catch (ex: JsonSyntaxException) {
                onError(RemixNetRequestException(ERR_CODE_JSON_SYNTAX_ERROR, ex.message))
                return
            }
        }
    }
    // A missing key, a value of the wrong JSON type or a null from Gson all end here as code
    // -100002.
    if (result == null) {
        onError(RemixNetRequestException(ERR_CODE_RESPONSE_NULL, "response is null"))
        return
    }

    // 成功回调
    onSuccess(result as T)
}

/**
 * 解析数组
 */
private inline fun <T> parseList(
    obj: JSONObject?,
    key: String? = null,
    clazz: Class<T>,
    onError: (Exception) -> Unit,
    onSuccess: (List<T>) -> Unit) {
    // 数据过滤
    if (obj == null || obj.toString().isBlank()) {
        onError(RemixNetRequestException(ERR_CODE_JSON_DATA_NULL, "data is null"))
        return
    }

    // 解析
    try {
        // A missing or non-array key passes "" to GsonHelper. A null return maps to -100002 and a
        // syntax error maps to -100004.
        val result = GsonHelper.fromJsonList(
            obj.optJSONArray(key)?.toString() ?: "",
            clazz
        )
        // 成功回调
        if (result == null) onError(RemixNetRequestException(ERR_CODE_RESPONSE_NULL, "response is null"))
        else onSuccess(result)
    } catch (ex: JsonSyntaxException) {
        onError(RemixNetRequestException(ERR_CODE_JSON_SYNTAX_ERROR, ex.message))
    }
}

/* ---------------- 协程请求 ---------------- */

/**
 * 协程方式请求 API
 */
suspend fun <T> RequestBuilder.requestCoroutine(clazz: Class<T>) : T {
    // Suspends until one of the callbacks below resumes the continuation, and parse errors and
    // onFailed both resume it with a RemixNetRequestException. The lambda given to resume runs if
    // the coroutine is cancelled while the result is being delivered, and it cancels the request.
    return suspendCancellableCoroutine { cancellableContinuation ->
        // 协程取消时，中断请求
        cancellableContinuation.invokeOnCancellation { this.cancel() }
        // Inside these callbacks, key is the builder's own field, so it must be set on the builder
        // before this call. onFinished does nothing in the coroutine variants.
        this
            .onSuccess { obj ->
                parse(obj, key, clazz, {
                    // 请求失败
                    cancellableContinuation.resumeWithException(it)
                }, { result ->
                    // 请求成功
                    cancellableContinuation.resume(result) { this.cancel() }
                })
            }
            .onFailed { code, message ->
                cancellableContinuation.resumeWithException(RemixNetRequestException(code, message))
            }
            .onFinished {
                // 请求执行完成
            }
            .request()
    }
}

/**
 * 协程方式请求 API
 */
suspend fun <T> RequestBuilder.requestListCoroutine(clazz: Class<T>) : List<T> {
    // Same flow as requestCoroutine, but through parseList, so the list must sit as an array under
    // the builder's key.
    return suspendCancellableCoroutine { cancellableContinuation ->
        // 协程取消时，中断请求
        cancellableContinuation.invokeOnCancellation { this.cancel() }
        this
            .onSuccess { obj ->
                parseList(obj, key, clazz, {
                    // 请求失败
                    cancellableContinuation.resumeWithException(it)
                }, { result ->
                    // 请求成功
                    cancellableContinuation.resume(result) { this.cancel() }
                })
            }
            .onFailed { code, message ->
                cancellableContinuation.resumeWithException(RemixNetRequestException(code, message))
            }
            .onFinished {
                // 请求执行完成
            }
            .request()
    }
}


/* ---------------- RxJava 请求 ---------------- */

/**
 * rx 请求 API
 */
fun <T> RequestBuilder.requestListRx(clazz: Class<T>) : Observable<List<T>> {
    // request() runs inside the create block, so each subscription starts its own request.
    // Disposing the subscription does not cancel the request.
    return Observable.create<List<T>> {
        this
            .onSuccess { obj ->
                parseList(obj, key, clazz, { ex ->
                    // 请求失败
                    if (!it.isDisposed)
                        // The isDisposed check keeps signals from reaching a subscriber that has
                        // already disposed.
                        it.onError(ex)
                }, { result ->
                    // 请求成功
                    if (!it.isDisposed)
                        it.onNext(result)
                })
            }
            .onFailed { code, message ->
                if (!it.isDisposed)
                    it.onError(RemixNetRequestException(code, message))
            }
            .onFinished {
                // 请求执行完成
                if (!it.isDisposed)
                    // Completion is signalled only from onFinished, so a successful request emits
                    // one list from onSuccess and then completes here.
                    it.onComplete()
            }
            .request()
    }
}

/**
 * rx 请求 API
 */
fun <T : Any> RequestBuilder.requestRx(clazz: Class<T>) : Observable<T> {
    // Mirrors requestListRx but uses parse. T : Any matches RxJava's refusal of null items, and
    // parse only calls onSuccess after its null check.
    return Observable.create<T> {
        this
            .onSuccess { obj ->
                parse(obj, key, clazz, { ex ->
                    // 请求失败
                    if (!it.isDisposed)
                        it.onError(ex)
                }, { result ->
                    // 请求成功
                    if (!it.isDisposed)
                        it.onNext(result)
                })
            }
            .onFailed { code, message ->
                if (!it.isDisposed)
                    it.onError(RemixNetRequestException(code, message))
            }
            .onFinished {
                // 请求执行完成
                if (!it.isDisposed)
                    it.onComplete()
            }
            .request()
    }
}

/* ---------------- JSONObject 和 JSONArray 特殊处理 ---------------- */

/**
 * 协程方式请求 API
 */
suspend fun RequestBuilder.requestCoroutine() : JSONObject? {
    // Passing JSONObject::class.java skips Gson, so the result is the body itself or the object
    // under the builder's key.
    return suspendCancellableCoroutine { cancellableContinuation ->
        // 协程取消时，中断请求
        cancellableContinuation.invokeOnCancellation { this.cancel() }
        this
            .onSuccess { obj ->
                parse(obj, key, JSONObject::class.java, {
                    // 请求失败
                    cancellableContinuation.resumeWithException(it)
                }, { result ->
                    // 请求成功
                    cancellableContinuation.resume(result) { this.cancel() }
                })
            }
            .onFailed { code, message ->
                cancellableContinuation.resumeWithException(RemixNetRequestException(code, message))
            }
            .onFinished {
                // 请求执行完成
            }
            .request()
    }
}

/**
 * 协程方式请求 API
 */
suspend fun RequestBuilder.requestListCoroutine() : JSONArray? {
    // Passing JSONArray::class.java means the builder needs a non-blank key. Without one, the
    // coroutine resumes with code -100003.
    return suspendCancellableCoroutine { cancellableContinuation ->
        // 协程取消时，中断请求
        cancellableContinuation.invokeOnCancellation { this.cancel() }
        this
            .onSuccess { obj ->
                parse(obj, key, JSONArray::class.java, {
                    // 请求失败
                    cancellableContinuation.resumeWithException(it)
                }, { result ->
                    // 请求成功
                    cancellableContinuation.resume(result) { this.cancel() }
                })
            }
            .onFailed { code, message ->
                cancellableContinuation.resumeWithException(RemixNetRequestException(code, message))
            }
            .onFinished {
                // 请求执行完成
            }
            .request()
    }
}
