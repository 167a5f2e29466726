/*
 * Turns parts of a BaseResponse into typed objects through AppServices.fromJson with a Gson
 * TypeToken.
 */
package qsbk.app.core.net.response

import com.google.gson.reflect.TypeToken

import app.config.AppServices

/**
 * Shortcut for reading the list stored under the "data" key.
 */
fun <T> BaseResponse.getListResponse(token: TypeToken<MutableList<T>>): MutableList<T>? =
    getListResponse("data", token)

fun <T> BaseResponse.getResponse(token: TypeToken<T>): T? =
    AppServices.fromJson(this.response, token)

/**
 * Reads the named key from parent as a string, unlike getResponse(token), which parses response
 * itself.
 */
fun <T> BaseResponse.getListResponse(key: String, token: TypeToken<MutableList<T>>): MutableList<T>? =
    AppServices.fromJson(this.parent.optString(key), token)

fun <T> BaseResponse.getResponse(key: String, token: TypeToken<T>): T? =
    AppServices.fromJson(this.parent.optString(key), token)
