package app.im.ui

/**
 * Exposes upload need, local path, media type and a way to set the uploaded URL.
 */
interface MediaUploadable {
    fun needUpload(): Boolean
    fun localPath(): String
    fun updateUrl(url: String)
    fun mediaType(): Int
}
