/*
 * Wraps a finished recording in an IMVoice and sends it through the activity as ImDataSender.
 */
package qsbk.app.message.widget

import androidx.fragment.app.FragmentActivity
import app.ovo.invite.ImDataSender
import java.io.File
import qsbk.app.message.chat.voice.VoiceRecordViewModel
import qsbk.app.message.model.IMVoice

class VoiceSendListener(private val activity: FragmentActivity) :
    VoiceRecordViewModel.RecordResultListener {

    /**
     * Integer division truncates: 2999 ms gives 2 s. The cast throws if the activity is not an
     * ImDataSender.
     */
    override fun onResult(file: File, duration: Long) {
        (activity as ImDataSender).send(
            IMVoice(
                null,
                (duration / 1000).toInt(),
                true,
                file.absolutePath
            )
        )
    }

}
