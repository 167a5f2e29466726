/*
 * A Gson-mapped record of one recorded voice: id, duration, created_at, voice_url and a status
 * that takes one of the four constants. The private setters leave deserialization as the only way
 * these fields get values, while _isPlaying stays publicly settable.
 */
package qsbk.app.ovo.voice

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VoiceRecord() {
    companion object {
        const val STATUS_INREVIEW = 1//"审核中",
        const val STATUS_PASS = 2//"通过",
        const val STATUS_FAIL = 3//"未通过",
        const val STATUS_USING = 4//"当前使用",
    }

    var _isPlaying: Boolean = false

    var id: Int = 0
        private set

    var duration: Int = 0
        private set

    @SerializedName("created_at")
    var createAt: Int = 0
        private set

    @SerializedName("status")
    var status: Int = 0
        private set

    @SerializedName("voice_url")
    val voiceUrl: String = ""

}
