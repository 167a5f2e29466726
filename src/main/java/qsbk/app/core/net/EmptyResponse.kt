/*
 * Response with only an error code and message; zero err means success.
 */
package qsbk.app.core.net

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class EmptyResponse(
    val err: Int, @SerializedName("err_msg") val errMsg: String
) {
    val isSuccess: Boolean
        get() = err == 0
}
