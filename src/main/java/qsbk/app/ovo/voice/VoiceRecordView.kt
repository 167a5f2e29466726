/*
 * Implements a press-and-hold voice recording panel with three modes: idle, recording, and preview
 * of the finished clip. A touch on the record container first checks the microphone permission and
 * then requests audio focus. The focus callbacks start the recorder, and the recorder's callbacks
 * update the waveform and timer, switch to preview, or reset. In preview, taps play the clip with
 * a looping Fresco icon animation, delete it after a confirmation dialog, or pass the file and its
 * duration to the RecordListener. The mode, the current file and the playing flag are shared by
 * every path and are cleared together by reset().
 */
package qsbk.app.ovo.voice

import android.Manifest
import android.content.Context
import android.graphics.drawable.Animatable
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File
import app.config.AppServices
import app.config.DurationFormatter
import app.config.FileUtils
import app.config.RemixLogger
import app.core.ext.load
import app.core.ext.showCustom
import app.core.ext.toStr
import app.core.ext.toastShort
import app.core.ext.uri
import app.media.AudioPlayer
import audio.AudioFocusUtils
import audio.VoiceRecorder
import lifecycle.PermissionRequester
import qsbk.app.core.audio.AudioFocusController
import qsbk.app.core.ext.getActivity
import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extVisible
import qsbk.app.core.ext.postDelayedSafely
import qsbk.app.core.widget.WaveView
import qsbk.app.core.widget.dialog.DialogBuilder
import qsbk.app.core.widget.dialog.DialogFragment
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.ovo.R
import com.bytedance.applog.tracker.ClickTracker
import voice.VoiceRecordConfig

class VoiceRecordView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null
) : ConstraintLayout(context, set), View.OnClickListener, View.OnTouchListener,
    AudioPlayer.PlaybackCallback, AudioFocusController.AudioFocusChangeListener {

    /**
     * Starts at -1, which matches no mode, so the first switchMode(MODE_VOICE_RECORD_INIT) call
     * from init is not skipped by its equality guard.
     */
    private var mMode = -1

    /**
     * Rebuilds the icon controller with autoplay off, reusing the old controller. Any running
     * animation is stopped first so that the replaced drawable does not keep animating.
     */
    private fun bindVoicePlay() {
        if (isPlaying) {
            voiceIcon.controller?.animatable?.stop()
        }
        val controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(false)
            .setImageRequest(
                ImageRequestBuilder.newBuilderWithResourceId(R.drawable.voice_white)
                    .build()
            ).setOldController(voiceIcon.controller)
            .setControllerListener(object : BaseControllerListener<Any?>() {
                // The image can finish loading after onPlay has already fired, so the animation is
                // started here only if playback is in progress; otherwise onPlay starts it later.
                override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    if (animatable is AnimatedDrawable2) {
                        animatable.animationBackend = LoopingAnimationBackend(animatable.animationBackend)
                        if (isPlaying) {
                            animatable.start()
                        }
                    }
                }
            })
            .build()
        voiceIcon.controller = controller
    }

    /**
     * In Fresco a loop count of 0 means loop forever, so the icon keeps animating until onComplete
     * or onStop stops it.
     */
    private class LoopingAnimationBackend(backend: AnimationBackend?) :
        AnimationBackendDelegate<AnimationBackend>(backend) {
        override fun getLoopCount(): Int {
            return 0
        }
    }

    /**
     * Built lazily on the first ACTION_DOWN. It requests transient exclusive focus and pauses when
     * ducked; the content type and usage are only set on API 21 and above.
     */
    private val audioFocusController: AudioFocusController by lazy {
        val builder = AudioFocusController.Builder(context)
            .setAudioFocusChangeListener(this)
            .setAcceptsDelayedFocus(false)
            .setPauseWhenAudioIsNoisy(false)
            .setPauseWhenDucked(true)
            .setDurationHint(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
            .setStream(AudioManager.STREAM_MUSIC)
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
        }
        builder.build()
    }

    private val vh: ViewHelper by lazy {
        ViewHelper.of(this)
    }
    private val voiceIcon: SimpleDraweeView by lazy { vh.getView<SimpleDraweeView>(R.id.voice_icon) }
    /**
     * Lazy, so the thresholds are read from voiceType on first access only. A later
     * updateVoiceType does not change them for an existing recorder.
     */
    private val voiceHelper: VoiceRecorder by lazy {
        VoiceRecorder(
            context, VoiceRecordConfig.getMinVoiceThreshold(voiceType),
            VoiceRecordConfig.getMaxVoiceThreshold(voiceType), RecordCallback()
        )
    }
    private var voiceType = 0

    /**
     * Set by the recorder callbacks and cleared by reset(). Non-null means there is a clip that
     * play, delete and upload can act on.
     */
    private var mVoiceRecordFile: File? = null

    /**
     * Duration in milliseconds from onRecordComplete. It is divided by 1000 before formatSecond
     * shows it.
     */
    private var mVoiceDuration: Long = 0

    private var mVoiceRecordListener: RecordListener? = null

    private var isPlaying = false

    /**
     * The file is deleted only when the user confirms, and reset() then returns the view to idle;
     * cancelling leaves the preview as it is.
     */
    private fun delVoiceRecord() {
        val simpleDialog = object : DialogBuilder.Builder(R.style.SimpleDialog) {
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                super.onPositiveActionClicked(fragment)
                FileUtils.deleteFileIfExist(mVoiceRecordFile?.absolutePath)
                reset()
            }
        }.title(R.string.voice_record_del_dialog_title.toStr())
            .message(R.string.voice_record_del_dialog_message.toStr())
            .positiveAction(R.string.setting_confirm.toStr())
            .negativeAction(R.string.setting_cancel.toStr())
        AppServices.showDialogFragment(getActivity(), simpleDialog)
    }

    private inner class RecordCallback : VoiceRecorder.VoiceListener {
        override fun onRecordStart(file: File) {
            RemixLogger.d(TAG, "onRecordStart: $file")
            // Kept from the start of recording so that reset() and a cancel can see a clip is in
            // progress.
            mVoiceRecordFile = file
            mVoiceRecordListener?.onRecordStart(file)
        }

        override fun onRecording(db: Double, duration: Int) {
            RemixLogger.v(
                TAG, "onRecording: db=$db, progress=${
                    DurationFormatter.formatDuringHour(duration * 1000L)
                }秒"
            )
            // Each callback pushes the current level to the waveform and rewrites the timer. For
            // example, a duration of 65 is formatted from 65000 ms.
            val wvWave = vh.getView<WaveView>(R.id.wave_voice_record)
            wvWave.newVoice(db)
            vh.setText(
                R.id.tv_voice_record_duration,
                DurationFormatter.formatDuringHour(duration * 1000L)
            )
            mVoiceRecordListener?.onRecording(db, duration)
        }

        override fun onRecordComplete(file: File, duration: Long) {
            RemixLogger.i(TAG, "onRecordComplete: duration=$duration, file=$file")
            mVoiceRecordFile = file
            mVoiceDuration = duration
            // The switch to preview is delayed 200 ms and runs only if an activity can be found;
            // the listener below is notified before the switch happens.
            this@VoiceRecordView.getActivity()?.run {
                postDelayedSafely(this, 200) {
                    switchMode(MODE_VOICE_RECORD_PREVIEW)
                }
            }
            mVoiceRecordListener?.onRecordComplete(file, duration)
        }

        override fun onRecordError(errorCode: Int, msg: String?) {
            RemixLogger.w(TAG, "onRecordError: $msg")
            // Error code -2 shows a permission toast, -1 shows a custom warning layout, and any
            // other code shows the recorder's own message.
            when (errorCode) {
                -2 -> {
                    "录音失败，请检查是否开启录音权限".toastShort()
                }
                -1 -> {
                    showCustom(R.layout.toast_voice_record_warn, false, true)
                }
                else -> msg.toastShort()
            }
            // Resets before notifying, so the listener sees the view already back in idle mode
            // with no file.
            reset()
            mVoiceRecordListener?.onRecordError(msg)
        }

    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)

        when (v?.id) {
            R.id.iv_voice_record_retry -> {
                delVoiceRecord()
            }
            R.id.lv_voice_record_play, R.id.fl_voice_record_completed -> {
                // Play needs a file that still exists on disk; otherwise the tap does nothing. The
                // icon is rebound before playback so the animation is ready when onPlay arrives.
                val file = mVoiceRecordFile?.takeIf { it.exists() }
                file?.let {
                    bindVoicePlay()
                    playVoiceRecord(it.absolutePath)
                }
            }
            R.id.lv_voice_record_confirm_upload -> {
                // Upload hands the file and the millisecond duration to the listener; this view
                // neither uploads nor deletes the file here.
                mVoiceRecordFile?.let {
                    mVoiceRecordListener?.onVoiceRecordUploadClick(it, mVoiceDuration)
                }
            }
        }
    }

    override fun onPlay() {
        super.onPlay()
        isPlaying = true
        voiceIcon.controller?.animatable?.start()
    }

    /**
     * A decrease request acquires focus through AudioFocusUtils and an increase releases it; both
     * delegate entirely to that helper.
     */
    override fun onDecreaseVolume() {
        AudioFocusUtils.acquireFocus(this)
    }

    override fun onIncreaseVolume() {
        AudioFocusUtils.releaseFocus(this)
    }

    /**
     * When focus is refused, recording never starts, so the view resets and reports the same
     * message as an error.
     */
    override fun onRequestFocusFailed() {
        "录音失败，没有音频焦点".toastShort()
        reset()
        mVoiceRecordListener?.onRecordError("录音失败，没有音频焦点")
    }

    /**
     * Playback finished: the icon animation is stopped and the static icon is reloaded in place of
     * the animated one.
     */
    override fun onComplete() {
        super.onComplete()
        isPlaying = false
        voiceIcon.controller?.animatable?.stop()
        voiceIcon.load(R.drawable.icon_voice_white)
    }

    /**
     * Cancels any recording and stops playback when the view leaves the window. This first access
     * creates the lazy recorder if it did not exist yet.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RemixLogger.e(TAG, "onDetachedFromWindow")
        voiceHelper.cancel()
        reset()
    }

    // 长按录音回调
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when (v?.id) {
            R.id.ll_voice_record_container -> {
                // The permission is checked only on ACTION_DOWN. Returning false there means the
                // view gets no further events for that gesture, so no recording can begin while
                // the request is pending.
                val isStart = event?.actionMasked == MotionEvent.ACTION_DOWN
                if (isStart && !VoiceRecorder.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    PermissionRequester.launchPermission(getActivity() ?: return false, Manifest.permission.RECORD_AUDIO) {
                        if (!it.second) {
                            "录音失败，请检查是否开启录音权限".toastShort()
                        }
                    }
                    return false
                }
                handleVoiceRecord(v, event)
            }
            else -> false
        }
    }

    /**
     * startRecord is called only from this focus callback; ACTION_DOWN asks for focus and does not
     * start the recorder itself.
     */
    override fun onResume() {
        voiceHelper.startRecord()
    }

    override fun onPause() {

    }

    /**
     * Clears the playing flag and stops the icon animation; the player itself is not stopped here.
     */
    override fun onStop() {
        super.onStop()
        isPlaying = false
        voiceIcon.controller?.animatable?.stop()
    }

    /**
     * Returns true for every event, so the view keeps receiving the whole gesture; ACTION_MOVE is
     * accepted but ignored.
     */
    private fun handleVoiceRecord(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                v?.isSelected = true
                switchMode(MODE_VOICE_RECORD_PROGRESS)
                audioFocusController.requestFocus()
            }
            MotionEvent.ACTION_UP -> {
                v?.isSelected = false
                // Releasing the finger stops the recorder normally, and its onRecordComplete leads
                // to preview. Focus is abandoned after stopping.
                voiceHelper.stopRecord()
                audioFocusController.abandonFocus()
            }
            MotionEvent.ACTION_CANCEL -> {
                v?.isSelected = false
                // A cancelled gesture discards the recording and goes straight back to idle
                // instead of preview.
                voiceHelper.cancel()
                audioFocusController.abandonFocus()
                reset()
            }
        }
        return true
    }

    private fun playVoiceRecord(recordPath: String) {
        AudioPlayer.play(recordPath.uri(), this)
    }

    /**
     * The argument is treated as a count of seconds. For example, 75 gives minute 1 and second 15,
     * shown as 1'15", and 45 gives 45".
     */
    fun formatSecond(millis: Long): String {
        val second = millis % 60
        val minute = millis / 60
        return (if (minute > 0) "$minute'$second\"" else "$second\"")
    }

    /**
     * Each mode sets the visibility of all three containers together, so the panel always shows
     * one consistent layout. Repeating the current mode is a no-op.
     */
    private fun switchMode(flag: Int) {
        if (mMode == flag) {
            return
        }
        when (flag) {
            MODE_VOICE_RECORD_INIT -> {
                vh.getView<View>(R.id.ll_voice_record_container).extVisible()
                vh.getView<View>(R.id.ll_voice_record_progress_container).extGone()
                vh.getView<View>(R.id.cl_voice_record_completed_container).extGone()
                vh.setText(R.id.tv_voice_record_status, R.string.voice_record_pressed)
                background = null
            }
            MODE_VOICE_RECORD_PROGRESS -> {
                vh.getView<View>(R.id.ll_voice_record_container).extVisible()
                vh.getView<View>(R.id.ll_voice_record_progress_container).extVisible()
                vh.getView<View>(R.id.cl_voice_record_completed_container).extGone()
                vh.setText(R.id.tv_voice_record_status, R.string.voice_record_release)
                // The recording background is read from voiceType at switch time, so it follows
                // the latest updateVoiceType.
                setBackgroundResource(VoiceRecordConfig.getVoiceRecordProgressBg(voiceType))
            }
            MODE_VOICE_RECORD_PREVIEW -> {
                vh.getView<View>(R.id.ll_voice_record_container).extGone()
                vh.getView<View>(R.id.ll_voice_record_progress_container).extGone()
                vh.getView<View>(R.id.cl_voice_record_completed_container).extVisible()
                vh.setText(R.id.voice_duration, formatSecond(mVoiceDuration / 1000))
                background = null
                // Binds the play icon on entering preview so it is in place before the first tap.
                bindVoicePlay()
            }
        }
        mMode = flag
    }

    fun setVoiceRecordListener(listener: RecordListener?): VoiceRecordView {
        mVoiceRecordListener = listener
        return this
    }

    /**
     * Stops the player only when a clip exists and is playing, then forgets the file without
     * deleting it. It always returns to idle mode.
     */
    fun reset() {
        mVoiceRecordFile?.let {
            if (isPlaying) {
                AudioPlayer.stop()
                isPlaying = false
            }
            mVoiceRecordFile = null
        }
        switchMode(MODE_VOICE_RECORD_INIT)
    }

    /**
     * Restyles backgrounds, icons and the hint for the given type. Call it before the first touch
     * if the recorder thresholds should also follow this type.
     */
    fun updateVoiceType(voiceType: Int) {
        this.voiceType = voiceType
        vh.getView<View>(R.id.fl_voice_record_progress_bg).setBackgroundResource(
            VoiceRecordConfig.getVoiceRecordCompletedBg(
                voiceType
            )
        )
        vh.getView<View>(R.id.fl_voice_record_completed).setBackgroundResource(
            VoiceRecordConfig.getVoiceRecordCompletedBg(
                voiceType
            )
        )
        vh.getView<View>(R.id.iv_voice_record).setBackgroundResource(
            VoiceRecordConfig.getVoiceRecordStartSelector(
                voiceType
            )
        )
        vh.getView<ImageView>(R.id.iv_voice_record_confirm).setImageResource(
            VoiceRecordConfig.getVoiceRecordConfirmBg(
                voiceType
            )
        )
        vh.getView<ImageView>(R.id.iv_voice_record_play).setImageResource(
            VoiceRecordConfig.getVoiceRecordPlayBg(
                voiceType
            )
        )
        vh.setText(
            R.id.tv_voice_record_progress_hint,
            VoiceRecordConfig.getVoiceRecordProgressHint(
                voiceType
            )
        )
    }

    /**
     * Only the upload click must be implemented; the recording events have empty defaults.
     */
    interface RecordListener {

        fun onVoiceRecordUploadClick(recordFile: File, duration: Long)

        fun onRecordStart(file: File) {}

        fun onRecording(db: Double, duration: Int) {}

        fun onRecordComplete(file: File, duration: Long) {}

        fun onRecordError(msg: String?) {}
    }

    companion object {
        const val TAG = "VoiceRecord"

        /**
        0 初始化
        1 录制中
        2 录制完成 */
        private const val MODE_VOICE_RECORD_INIT = 0
        private const val MODE_VOICE_RECORD_PROGRESS = 1
        private const val MODE_VOICE_RECORD_PREVIEW = 2
    }

    /**
     * Placed after all property initializers, which run in textual order, so mMode and voiceType
     * are already set when reset() runs. Inflation must come first because reset() and the
     * listener wiring look up child views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_voice_record, this, true)
        reset()
        vh.setOnClickListener(R.id.iv_voice_record_retry, this)
        vh.setOnClickListener(R.id.lv_voice_record_play, this)
        vh.setOnClickListener(R.id.lv_voice_record_confirm_upload, this)
        vh.setOnClickListener(R.id.fl_voice_record_completed, this)
        vh.setOnTouchClickListener(R.id.ll_voice_record_container, this)

    }

}
