/*
 * Runs voice recording for the chat screen by wrapping a VoiceRecorder. Its callbacks publish the
 * state, the elapsed time and the sound level into LiveData, and they pass each finished file and
 * its duration to the listener. State values are the STATE_ constants in the companion object.
 * Every update uses postValue, so the recorder may call back from any thread and observers receive
 * values on the main thread. If several values are posted before the main thread runs, observers
 * may see only the last one. A typical cycle is recordVoice, then optionally willCancelVoice and
 * continueRecord, ending in either stopVoice or cancelVoice.
 */
package qsbk.app.message.chat.voice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import audio.VoiceRecorder
import java.io.File

class VoiceRecordViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only completed recordings reach this listener; errors and cancellations change only the
     * state.
     */
    var listener: RecordResultListener? = null

    val recordStateLiveData = MutableLiveData(STATE_IDLE)

    val recordTimeLiveData = MutableLiveData(0)

    val dbLiveData = MutableLiveData(0.0)

    private val voiceHelper: VoiceRecorder =
        VoiceRecorder(application, object : VoiceRecorder.VoiceListener {
            override fun onRecordStart(file: File) {
                recordStateLiveData.postValue(STATE_RECORDING)
            }

            override fun onRecording(db: Double, time: Int) {
                recordTimeLiveData.postValue(time)
                dbLiveData.postValue(db)
            }

            override fun onRecordComplete(file: File, duration: Long) {
                // The file is handed over before COMPLETE is posted, so an observer reacting to
                // COMPLETE can expect the result to have been delivered already.
                listener?.onResult(file, duration)
                recordStateLiveData.postValue(STATE_COMPLETE)
            }

            override fun onRecordError(code: Int, message: String?) {
                recordStateLiveData.postValue(STATE_ERROR)
            }
        })

    fun recordVoice() {
        // The state is reset to IDLE first, and RECORDING is posted only once the recorder reports
        // onRecordStart.
        recordStateLiveData.postValue(STATE_IDLE)
        voiceHelper.startRecord()
    }

    fun stopVoice() {
        voiceHelper.stopRecord()
    }

    fun resetState() {
        recordStateLiveData.postValue(STATE_IDLE)
    }

    fun cancelVoice() {
        recordStateLiveData.postValue(STATE_CANCEL)
        // CANCEL is posted before the recorder is told to cancel.
        voiceHelper.cancel()
    }

    fun willCancelVoice() {
        // The state changes only while the recorder reports recording, so a call at any other time
        // leaves the state unchanged.
        if (voiceHelper.isRecording()) {
            recordStateLiveData.postValue(STATE_WILL_CANCEL)
        }
    }

    fun continueRecord() {
        // This switches back to RECORDING, for example after WILL_CANCEL, but only while a
        // recording is still running.
        if (voiceHelper.isRecording()) {
            recordStateLiveData.postValue(STATE_RECORDING)
        }
    }

    /**
     * 录音结果回调
     */
    interface RecordResultListener {

        /**
         * 回调录音文件
         */
        fun onResult(file: File, duration: Long)
    }

    companion object {
        /**
         * 未开始录制
         */
        const val STATE_IDLE = 0

        /**
         * 开始录制
         */
        const val STATE_RECORDING = 1

        /**
         * 录制异常
         */
        const val STATE_ERROR = 2

        /**
         * 即将取消录制
         */
        const val STATE_WILL_CANCEL = 3

        /**
         * 取消录制
         */
        const val STATE_CANCEL = 4

        /**
         * 完成录制
         */
        const val STATE_COMPLETE = 5
    }

}
