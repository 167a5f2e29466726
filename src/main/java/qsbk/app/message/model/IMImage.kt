/*
 * Holds an image message payload mapped by Gson. As a MediaUploadable, needUpload decides whether
 * an upload is due and localPath supplies the file. updateUrl then stores the remote url, which
 * getImageUrl prefers from then on.
 */
package qsbk.app.message.model

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.annotation.LocalOnly

import app.im.ui.MediaUploadable

/**
 * 图片
 */
@Keep
open class IMImage(@SerializedName("url") var url: String, @SerializedName("width") var width: Int, @SerializedName("height") var height: Int,
              @SerializedName("local_path") @LocalOnly var localPath: String = "",
              @SerializedName("metrics")var metrics: IMMetrics? = null,
              @SerializedName("subID")var systemAccostCopyId: String? = null)
    : IMData(IMConstants.TYPE_IMAGE), MediaUploadable{
    /**
     * Compares only url, width, height and localPath, and ignores metrics and systemAccostCopyId.
     * hashCode mixes the same four fields, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IMImage) return false

        if (url != other.url) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (localPath != other.localPath) return false

        return true
    }

    /**
     * With url empty and localPath "/sdcard/a.jpg", this returns the path. With both empty, it
     * returns an empty string.
     */
    fun getImageUrl(): String {
        if (!TextUtils.isEmpty(url)) {
            return url
        }
        return if (!TextUtils.isEmpty(localPath)) localPath else ""
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + localPath.hashCode()
        return result
    }

    override fun localPath(): String = localPath

    override fun needUpload(): Boolean = url.isEmpty() or url.startsWith("file://")

    override fun updateUrl(url: String) {
        this.url = url
    }

    override fun mediaType(): Int = 1
}
