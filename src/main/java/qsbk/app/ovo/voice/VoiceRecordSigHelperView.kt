/*
 * Vertical panel inflated from live_voice_record_sig_helper_view. Its builder-style methods fill
 * in a title, a sample quote and a click action for the change button, and each returns the view
 * so calls can be chained.
 */
package qsbk.app.ovo.voice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.ovo.R

class VoiceRecordSigHelperView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : LinearLayout(context, set) {

    /**
     * Created on first use, which is always after init has inflated the layout, so its lookups
     * find the child views.
     */
    private val vh: ViewHelper by lazy { ViewHelper.of(this) }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.live_voice_record_sig_helper_view, this, true)
    }

    fun updateTitle(title:String?):VoiceRecordSigHelperView{
        vh.setText(R.id.btn_voice_label_title,title)
        return this
    }

    fun setChangeListener(listener: () -> Unit): VoiceRecordSigHelperView {
        vh.setOnClickListener(R.id.btn_voice_hint_change) {
            listener()
        }
        return this
    }

    /**
     * A null sample keeps the quote text already shown instead of clearing it.
     */
    fun updateSample(sample: String?): VoiceRecordSigHelperView {
        if (sample == null) {
            return this
        }
        vh.setText(R.id.tv_voice_quote, sample)
        return this
    }
}
