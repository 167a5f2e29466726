/*
 * Shows one recorded voice entry as a white row inflated from item_voice_record. bind() writes the
 * record's createAt value as the time, hands the record to the embedded VoiceView for its duration
 * and playback, and turns the numeric status into a review label. The three child views are looked
 * up once in init and can be replaced through the setters, which bind and setTitleBg then use.
 * Each call on a child is null-safe, so a missing child is simply skipped.
 */
package qsbk.app.ovo.voice

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ext.toColorInt
import qsbk.app.ovo.R

class VoiceRecordItemView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : ConstraintLayout(context, set) {

    private var timeView: TextView? = null
    private var voiceView: VoiceView? = null
    private var stateView: TextView? = null

    fun getStateView(): TextView? = stateView

    fun getTimeView(): TextView? = timeView

    fun getVoiceView(): VoiceView? = voiceView

    fun setStateView(stateView: TextView?) {
        this.stateView = stateView
    }

    fun setTimeView(timeView: TextView?) {
        this.timeView = timeView
    }

    fun setVoiceView(voiceView: VoiceView?) {
        this.voiceView = voiceView
    }

    init {
        setBackgroundColor(Color.WHITE)
        LayoutInflater.from(context).inflate(R.layout.item_voice_record, this, true)
        timeView = findViewById(R.id.time)
        voiceView = findViewById(R.id.voice)
        stateView = findViewById(R.id.state)
    }

    /**
     * Forwards the colour to the VoiceView's tv_bg child and returns this, so the call can be
     * chained after construction.
     */
    fun setTitleBg(color: Int): VoiceRecordItemView {
        voiceView?.setBg(color)
        return this
    }

    fun bind(item: VoiceRecord) {
        timeView?.text = "${item.createAt}"
        voiceView?.bind(item)
        // Resets the label to grey on every bind, so a reused row that last showed the red
        // rejected status does not keep red text for another status.
        stateView?.setTextColor("#9F9F9F".toColorInt())
        // Status 1 means under review, 2 approved, 3 rejected (red text) and 4 in use; any other
        // value sets no text, leaving whatever the label showed before.
        when (item.status) {
            1 -> {
                stateView?.text = "审核中"
            }
            2 -> {
                stateView?.text = "通过"
            }
            3 -> {
                stateView?.text = "审核未通过"
                stateView?.setTextColor("#FF4F4F".toColorInt())
            }
            4 -> {
                stateView?.text = "使用中"
            }
        }
    }
}
