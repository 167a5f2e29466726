/*
 * Kept data holder for an upload's error, message, key, URL and path.
 */
package qsbk.app.core.media

import androidx.annotation.Keep

@Keep
data class UploadResult(
    val err: Int,
    val err_msg: String,
    val key: String,
    val url:String,
    val filePath:String
)
