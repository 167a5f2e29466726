/*
 * Bottom popup that shows a VoiceRecordView and keeps it in sync with a VoiceRecordViewModel.
 * Showing the popup attaches observers to the view model's state, time and decibel LiveData.
 * dismiss() detaches them, clears pending handler work and resets the view model state. State
 * values drive the view, and some of them dismiss the popup.
 */
package voicerecord

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import qsbk.app.core.widget.BottomPopupWindow
import qsbk.app.message.chat.voice.VoiceRecordView
import qsbk.app.message.chat.voice.VoiceRecordViewModel

class VoiceRecordPopup(
    val view: VoiceRecordView,
    private val voiceRecordViewModel: VoiceRecordViewModel
) : BottomPopupWindow(view) {

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // observeForever has no lifecycle, so these observers stay registered until dismiss()
        // removes them.
        voiceRecordViewModel.recordStateLiveData.observeForever(stateObserver)
        voiceRecordViewModel.recordTimeLiveData.observeForever(timeObserver)
        voiceRecordViewModel.dbLiveData.observeForever(dbObserver)
    }

    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        voiceRecordViewModel.recordStateLiveData.removeObserver(stateObserver)
        voiceRecordViewModel.recordTimeLiveData.removeObserver(timeObserver)
        voiceRecordViewModel.dbLiveData.removeObserver(dbObserver)
        voiceRecordViewModel.resetState()
        // super.dismiss() runs only while showing, and exceptions from it are printed, not thrown.
        if (isShowing) {
            try {
                super.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val stateObserver = Observer<Int> { state ->
        state?.let {
            when (state) {
                3 -> {
                    view.cancel()
                }
                1 -> {
                    view.recording()
                }
                4 -> {
                    dismiss()
                }
                2 -> {
                    view.error()
                    // After showing the error, the recording is cancelled one second later, unless
                    // dismiss() clears this callback before it runs.
                    handler.postDelayed({
                        voiceRecordViewModel.cancelVoice()
                    }, 1000)
                }
                5 -> {
                    dismiss()
                }
                else -> {
                }
            }
        }
    }

    private val timeObserver = Observer<Int> {
        view.recordTime(it)
    }

    private val dbObserver = Observer<Double> {
        Log.i("db", "db = $it")
        view.dbChange(it)
    }
}
