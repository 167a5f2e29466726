/*
 * Holds a message's media local-processing value and upload progress, with value-based copying,
 * equality and hashing over both fields.
 */
package qsbk.app.message.model

import androidx.annotation.Keep

/**
 * 发送信息详情。
 */

@Keep
class IMSendInfo {

    companion object {
        const val TYPE_STATE_CHANGE: Int = 1
        const val TYPE_UPLOAD_PROGRESS: Int = 2
        const val TYPE_UPDATE_ALL: Int = 3
        const val TYPE_LABEL_CHANGE: Int = 4
    }

    var mediaLocalProcess = 0

    var mediaUploadProgress = 0

    /**
     * Returns a field-by-field copy, so a snapshot can later be compared with current progress
     * through equals.
     */
    fun clone(): IMSendInfo {
        val result = IMSendInfo()
        result.mediaLocalProcess = mediaLocalProcess
        result.mediaUploadProgress = mediaUploadProgress

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance is never equal to a plain
        // IMSendInfo.
        if (javaClass != other?.javaClass) return false
        val result = other as IMSendInfo
        if (mediaLocalProcess != result.mediaLocalProcess) return false
        return mediaUploadProgress == result.mediaUploadProgress
    }

    override fun hashCode(): Int {
        // Example: process 2 and upload 50 give 31 * 2 + 50 = 112.
        var result = mediaLocalProcess
        result = 31 * result + mediaUploadProgress
        return result
    }
}
