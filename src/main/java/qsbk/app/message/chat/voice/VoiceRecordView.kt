/*
 * A composite view that shows the state of a voice recording by inflating its own layout and
 * switching between recording, cancel and error panels. The owner pushes the sound level to a wave
 * animation and the elapsed time to a label. Each state method shows one of the three panels and
 * hides the other two, so the last state method called decides what is visible.
 */
package qsbk.app.message.chat.voice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ext.timeCountDown
import qsbk.app.core.widget.WaveView
import qsbk.app.message.R

class VoiceRecordView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * The view fields are nullable, so every later call uses ?. and does nothing if an id is
     * missing from the layout.
     */
    private var recordingView: View? = null

    private var recordCancelView: View? = null

    private var recordErrView: View? = null

    private var animView: WaveView? = null

    private var timeView: TextView? = null

    init {
        // Attaching to this view makes the layout's views its children, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.voice_record, this, true)
        recordingView = findViewById(R.id.recording)
        recordCancelView = findViewById(R.id.cancel)
        recordErrView = findViewById(R.id.error)
        animView = findViewById(R.id.anim)
        timeView = findViewById(R.id.tv_time)
    }

    fun dbChange(db: Double) {
        this.animView?.newVoice(db)
    }

    fun recordTime(time: Int) {
        // The elapsed time is widened to Long and formatted by timeCountDown.
        this.timeView?.text = timeCountDown(time.toLong())
    }

    fun cancel() {
        recordErrView?.visibility = GONE
        recordingView?.visibility = View.GONE
        recordCancelView?.visibility = View.VISIBLE
    }

    fun error() {
        recordErrView?.visibility = View.VISIBLE
        recordingView?.visibility = View.GONE
        recordCancelView?.visibility = View.GONE
    }

    fun recording() {
        recordErrView?.visibility = GONE
        recordingView?.visibility = View.VISIBLE
        recordCancelView?.visibility = View.GONE
    }

}
