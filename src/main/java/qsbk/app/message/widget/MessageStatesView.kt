/*
 * Overlay showing a message's send state, either a loading indicator or a failure mark that
 * forwards taps to a caller-set resend listener.
 */
package qsbk.app.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible

import qsbk.app.message.R
import qsbk.app.message.databinding.MessageStatesLayoutBinding

class MessageStatesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init only after the inflate call, because bind needs the inflated children.
     */
    private val binding: MessageStatesLayoutBinding

    /**
     * Read at click time, so it can be set or changed after construction; null means the tap does
     * nothing.
     */
    var onReSendClickListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.message_states_layout, this)
        binding = MessageStatesLayoutBinding.bind(this)

        binding.chatContentSendFail.setOnClickListener {
            onReSendClickListener?.onClick(it)
        }
    }

    fun showFail() {
        // Clearing first keeps at most one indicator visible.
        hideAll()

        binding.chatContentSendFail.isVisible = true
    }

    fun showLoading() {
        hideAll()

        binding.loadingView.isVisible = true
    }

    /**
     * Both go to GONE, leaving neither state shown.
     */
    fun hideAll() {
        binding.chatContentSendFail.isVisible = false
        binding.loadingView.isVisible = false
    }
}
