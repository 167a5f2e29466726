/*
 * Creates and binds the list rows for VoiceRecord items, setting each row's height and title color
 * from voiceType through VoiceRecordConfig.
 */
package voice

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ViewDelegate
import app.core.ext.dp
import qsbk.app.ovo.voice.VoiceRecord
import qsbk.app.ovo.voice.VoiceRecordItemView

class VoiceRecordViewDelegate(private val voiceType: Int?) : ViewDelegate<VoiceRecord, VoiceRecordItemView>() {

    override fun onCreateView(context: Context): VoiceRecordItemView {
        return VoiceRecordItemView(context).apply {
            // A width of -1 is RecyclerView.LayoutParams.MATCH_PARENT. Voice-label rows are 72dp
            // high and every other type 84dp.
            layoutParams = if (VoiceRecordConfig.isVoiceLabel(voiceType)) {
                RecyclerView.LayoutParams(-1, 72.dp)
            } else {
                RecyclerView.LayoutParams(-1, 84.dp)
            }
            setTitleBg(VoiceRecordConfig.getVoiceBgColor(voiceType))
        }
    }

    override fun onBindView(view: VoiceRecordItemView, item: VoiceRecord) {
        view.bind(item)
    }
}
