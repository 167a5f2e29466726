/*
 * Turns press-and-hold touches on a full-size centred label into recording calls on a
 * VoiceRecordViewModel, and mirrors the model's record state back into the label text and a
 * VoiceRecordPopup. The state observer is registered only in onAttachedToWindow and removed on
 * detach, so viewModel must be set before the view is attached. The popup is built lazily the
 * first time state 1 arrives. An activity implementing ImDataSender is given a VoiceSendListener,
 * so it receives finished recordings.
 */
package qsbk.app.message.widget

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.config.PermissionUtils
import app.ovo.invite.ImDataSender
import lifecycle.PermissionRequester
import qsbk.app.core.ext.extGetActivity
import qsbk.app.core.widget.textview.SimpleShapeTextView
import qsbk.app.message.R
import qsbk.app.message.chat.voice.VoiceRecordView
import qsbk.app.message.chat.voice.VoiceRecordViewModel
import voicerecord.VoiceRecordPopup

class ChatVoiceInputView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) :
    FrameLayout(context, set) {

    /**
     * Read at attach time for observing; assigning it later leaves state changes unobserved until
     * the next attach, although touches still reach it.
     */
    var viewModel: VoiceRecordViewModel? = null
    val textView = SimpleShapeTextView(context)

    var popupWindow: VoiceRecordPopup? = null

    init {
        addView(textView, LayoutParams(-1, -1))
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.setTextColor(Color.parseColor("#333333"))
        textView.text = context.getString(R.string.press_to_voice)

        setBackgroundResource(R.drawable.chat_bottom_origin_input_shape)
    }

    /**
     * 创建PopupWindow
     */
    private fun createPopWindow() {
        // With no activity or no view model, popupWindow stays null, so the next state 1 tries
        // again and shows nothing meanwhile.
        val activity = this.extGetActivity() ?: return
        val viewModel = this.viewModel ?: return
        val view = VoiceRecordView(context)
        popupWindow = VoiceRecordPopup(view, viewModel)
        // For other activities the view model's listener is left as it was.
        if (activity is ImDataSender) {
            viewModel.listener = VoiceSendListener(activity)
        }
    }

    private fun textOnOrOff(on: Boolean) {
        textView.text =
            if (on) context.getString(R.string.release_to_cancel) else context.getString(
                R.string.press_to_voice
            )
    }

    // 根据录音状态切换文字并显示或关闭弹窗
    private val observer = Observer<Int?> {

        // Values other than 1, 2, 4 and 5, null included, change neither the text nor the popup.
        when (it) {
            // States 4 and 5 both restore the press prompt and close the popup.
            5,
            4 -> {
                textOnOrOff(false)
                popupWindow?.dismiss()
            }

            // State 2 restores the prompt but leaves the popup open.
            2 -> {
                textOnOrOff(false)
            }

            1 -> {
                textOnOrOff(true)

                // Once created, the popup is reused for later recordings.
                if (popupWindow == null) {
                    createPopWindow()
                }
                popupWindow?.show(this)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so the matching removal on detach is the only
        // thing that unregisters this view.
        viewModel?.recordStateLiveData?.observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        viewModel?.recordStateLiveData?.removeObserver(observer)
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The result of the super call is ignored; this method decides consumption itself.
        super.onTouchEvent(event)
        val activity = this.extGetActivity()
        // If the microphone permission is missing, the touch requests it instead of recording;
        // with a null activity the check is skipped and recording proceeds.
        if (activity != null && !PermissionRequester.hasPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            PermissionRequester.launchPermission(activity, Manifest.permission.RECORD_AUDIO) {
                // When the request is refused, the refusal is passed to
                // PermissionUtils.askForPermission with the open-mic message.
                if (!it.second) {
                    PermissionUtils.askForPermission(this.extGetActivity(),
                        context.getString(R.string.open_mic_permission))
                }
            }
            // Returning false on the down event means this gesture's later events skip this view,
            // so the user must press again after granting.
            return false
        } else {
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    viewModel?.recordVoice()
                }

                MotionEvent.ACTION_MOVE -> {
                    // Only the vertical bounds count: with height 120 px, y = -5 calls
                    // willCancelVoice, and y = 60 calls continueRecord.
                    if (event.y < 0 || event.y > this.height) {
                        viewModel?.willCancelVoice()
                    } else {
                        viewModel?.continueRecord()
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    viewModel?.cancelVoice()
                }

                MotionEvent.ACTION_UP -> {
                    // Same bounds as on move: releasing outside cancels the recording, while
                    // releasing inside stops and keeps it.
                    if (event.y < 0 || event.y > this.height) {
                        viewModel?.cancelVoice()
                    } else {
                        viewModel?.stopVoice()
                    }
                }
            }
            // Consuming every event keeps MOVE and UP coming to this view.
            return true
        }
    }

}
