/*
 * Holds one voice clip's path, duration, list position and playing flag; type tells OVO data from
 * user-page data.
 */
package voice

/**
 * OVO 或者用户主页语音数据
 * 统一用型别区分唯一 便于在成员重复时可以判断数据源
 */
data class OvoVoiceData @JvmOverloads constructor(
    val type: Int = TYPE_OVO,
    val path: String,
    val duration: Int,
    val position: Int = -1,
    var isPlaying: Boolean = false
) {

    companion object {
        const val TYPE_OVO = 1
        const val TYPE_USER_PAGE = 2
    }
}
