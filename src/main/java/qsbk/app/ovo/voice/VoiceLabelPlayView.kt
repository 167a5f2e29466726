/*
 * A clickable voice label that shows the clip length, a play or pause icon and a looping ripple
 * animation, styled for either the one-on-one page or the user page. bindVoice stores the clip and
 * its duration text, then in a posted runnable picks a mode from whether OvoVoiceController
 * reports this path and position as playing. Clicks and the delayed auto-play both go through
 * OvoVoiceController.play with this view as the PlaybackCallback, so onPlay, onComplete and onStop
 * move the mode field, and switchMode redraws the children from it. The ripple controller is built
 * lazily once, so its colour is fixed by the mode at first use.
 */
package qsbk.app.ovo.voice

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics2.StatHelper
import app.config.RemixLogger
import app.core.ext.name
import app.core.ext.stopAndGoToStart
import app.media.AudioPlayer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.request.ImageRequestBuilder
import qsbk.app.core.ext.extGone
import qsbk.app.core.ext.extVisible
import qsbk.app.core.widget.viewhelper.ViewHelper
import qsbk.app.ovo.R
import voice.OvoVoiceData

@SuppressLint("ViewConstructor")
class VoiceLabelPlayView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet),
    AudioPlayer.PlaybackCallback {
    /**
     * Modes 1-2 are user-page looks and 3-5 are one-on-one looks; every `when` over mode groups
     * them this way, and the initial -1 matches none of them.
     */
    companion object {
        private const val TAG = "voice"
        private const val MODE_USER_PAGE_NORMAL = 1
        private const val MODE_USER_PAGE_PLAYING = 2
        private const val MODE_OVO_NORMAL = 3
        private const val MODE_OVO_PLAYING = 4
        private const val MODE_OVO_COMPLETED = 5
    }

    private val vh: ViewHelper by lazy { ViewHelper.of(this) }

    private val voiceRippleView by lazy { vh.getView<SimpleDraweeView>(R.id.iv_voice_ripple) }

    private val ivVoiceRippleBg by lazy { vh.getView<ImageView>(R.id.iv_voice_ripple_bg) }

    /**
     * The lambda reads voiceData when it runs, not when it is created, so it plays whatever clip
     * is bound when the 1000 ms delay ends.
     */
    private val autoPlayVoiceRunnable by lazy { Runnable { playVoice(voiceData) } }

    private var voiceData: OvoVoiceData? = null
    /**
     * Stays -1 until the runnable posted by bindVoice runs; playback callbacks arriving before
     * then fall into the empty else branches.
     */
    private var mode = -1

    /**
     * Evaluated only once, on the first playVoiceWebpAnim call, so modes 3-5 at that moment give
     * the purple animation and anything else gives white; later mode changes reuse the same
     * controller and colour.
     */
    private val draweeController: AbstractDraweeController<out Any, out Any> by lazy {
        val animRes = when (mode) {
            MODE_OVO_PLAYING, MODE_OVO_NORMAL, MODE_OVO_COMPLETED -> R.raw.voice_play_purple_anim
            else -> R.raw.voice_play_white_anim
        }
        val uri = "res://raw/$animRes"
        Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(false)
            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(animRes).build())
            .setOldController(voiceRippleView.controller)
            .setControllerListener(object : BaseControllerListener<Any>() {
                override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    if (animatable is AnimatedDrawable2) {// 循环动画来实现波澜
                        animatable.animationBackend = object : AnimationBackendDelegate<AnimationBackend>(animatable.animationBackend) {
                            // Fresco treats a loop count of 0 as infinite, so the ripple repeats
                            // until it is stopped or rewound.
                            override fun getLoopCount(): Int {
                                return 0
                            }
                        }
                        RemixLogger.d("voice", "[${this@VoiceLabelPlayView.name()}-$tag-playVoiceWebpAnim]animatable.start() uri=$uri, isSelected=$isSelected, isPlaying=${isPlaying()}")
                        // The image loads asynchronously and playback may have ended by the time
                        // it arrives, so the animation starts only if this clip is still playing.
                        if (isPlaying()) {
                            isSelected = true
                            animatable.start()
                        }
                    }
                }
            })
            .build()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        vh.clear()
        LayoutInflater.from(context).inflate(R.layout.layout_voice_label_play_view, this, true)
        setOnClickListener {
            clickPlay()
        }
    }

    /**
     * Toggles playback; the stats event is sent only when starting, tagged by page, and no event
     * is sent while mode is still -1.
     */
    private fun clickPlay() {
        if (isPlaying()) {
            RemixLogger.w("voice", "[${this.name()}-$tag-clickPlay]stop voiceData=$voiceData,isPlaying=${isPlaying()}")
            (OvoVoiceController.of(this))?.stopVoicePlay()
        } else {
            playVoice(voiceData)
            when (mode) {
                MODE_OVO_NORMAL, MODE_OVO_PLAYING, MODE_OVO_COMPLETED -> {
                    StatHelper.onEvent("mobile_anchor_audio_click", "audio_entrance", "1V1交友页")
                }
                MODE_USER_PAGE_NORMAL, MODE_USER_PAGE_PLAYING -> {
                    StatHelper.onEvent("mobile_anchor_audio_click", "audio_entrance", "个人主页")
                }
            }
        }
    }

    /**
     * Seconds are not zero-padded: 75 gives 1'15", 61 gives 1'1", and 45 gives 45".
     */
    private fun formatSecond(second: Int): String {
        val min = second / 60
        val sec = second % 60
        return if (min > 0) "${min}'${sec}\"" else "${sec}\""
    }

    /**
     *  根据语音路径和位置 判断该语音是否正在播放
     */
    internal fun isPlaying(): Boolean {
        // Returns false when OvoVoiceController.of finds no controller for this view, because null
        // is not equal to true.
        return OvoVoiceController.of(this)?.isPlaying(voiceData?.path, voiceData?.position) == true
    }

    /**
     * Keeps the pause icon and the deep ripple background, but unlike the playing modes it does
     * not call playVoiceWebpAnim.
     */
    private fun ovoCompleted(): VoiceLabelPlayView {
        switchMode(MODE_OVO_COMPLETED)
        return this
    }

    /** 1v1交友页面正常状态 */
    private fun ovoNormal(): VoiceLabelPlayView {
        switchMode(MODE_OVO_NORMAL)
        return this
    }

    /** 1v1交友页面播放过程状态 */
    private fun ovoPlaying(): VoiceLabelPlayView {
        switchMode(MODE_OVO_PLAYING)
        return this
    }

    /** 播放录音*/
    private fun playVoice(voice: OvoVoiceData?) {
        // Does nothing until bindVoice has supplied a clip.
        voice ?: return
        RemixLogger.d("voice", "[${name()}-$tag-playVoice] data=$voice, isPlaying=${isPlaying()}, callback=${System.identityHashCode(this)}")
        // Passing this view as the callback is what routes onPlay, onComplete and onStop back
        // here.
        OvoVoiceController.of(this)?.play(voice, this@VoiceLabelPlayView)
    }

    /**
     * Stops the current animation when this clip is not playing, then attaches the shared
     * controller; the animation is actually started only in its onFinalImageSet listener.
     */
    private fun playVoiceWebpAnim() {
        if (!isPlaying()) {
            voiceRippleView.controller?.animatable?.stop()
        }
        voiceRippleView.controller = draweeController
    }

    /**
     * Clears selection, rewinds the ripple to its first frame and hides it, leaving only the
     * static background; used by both onStop and onDetachedFromWindow.
     */
    private fun reset() {
        isSelected = false
        voiceRippleView.controller?.animatable?.stopAndGoToStart()
        voiceRippleView.extGone()
        ivVoiceRippleBg.extVisible()
    }


    /**
     * Mode is stored before any view is touched, so the lazy controller and later callbacks see
     * the new value; only the two playing modes start the ripple animation.
     */
    private fun switchMode(mode: Int) {
        this.mode = mode

        val ivVoicePlay = vh.getView<ImageView>(R.id.iv_voice_play)
        val tvDuration = vh.getView<TextView>(R.id.tv_voice_duration)

        when (mode) {
            // Shows the ripple view and pause icon without restarting the animation, so whatever
            // frame the ripple is on stays shown.
            MODE_OVO_COMPLETED -> {
                RemixLogger.w("voice", "[${name()}-$tag-switchMode] MODE_OVO_COMPLETED,voiceData=$voiceData,isPlaying=${isPlaying()}")
                vh.getView<View>(R.id.iv_voice_play).extVisible()
                voiceRippleView.extVisible()
                ivVoiceRippleBg.extVisible()?.setImageResource(R.drawable.ic_voice_ripple_deep)
                tvDuration.textSize = 14f
                tvDuration.setTextColor(Color.parseColor("#E851FF"))
                ivVoicePlay.setImageResource(R.drawable.ic_voice_pause)
            }
            MODE_OVO_NORMAL -> {
                vh.getView<View>(R.id.iv_voice_play).extVisible()
                voiceRippleView.extGone()

                ivVoicePlay.extVisible()?.setImageResource(R.drawable.ic_voice_play)
                ivVoiceRippleBg.extVisible()?.setImageResource(R.drawable.ic_voice_ripple_light)
                tvDuration.textSize = 14f
                tvDuration.setTextColor(Color.parseColor("#F194FF"))
            }
            MODE_OVO_PLAYING -> {
                RemixLogger.i("voice", "[${name()}-$tag-switchMode] MODE_OVO_PLAYING,voiceData=$voiceData,isPlaying=${isPlaying()}")
                vh.getView<View>(R.id.iv_voice_play).extVisible()
                ivVoicePlay.extVisible()?.setImageResource(R.drawable.ic_voice_pause)
                voiceRippleView.extVisible()
                ivVoiceRippleBg.extVisible()?.setImageResource(R.drawable.ic_voice_ripple_deep)
                tvDuration.textSize = 14f
                tvDuration.setTextColor(Color.parseColor("#E851FF"))

                playVoiceWebpAnim()
            }
            // On the user page the play icon is hidden, so only the duration and the white ripple
            // background appear.
            MODE_USER_PAGE_NORMAL -> {
                vh.getView<View>(R.id.iv_voice_play).extGone()
                voiceRippleView.extGone()
                ivVoiceRippleBg.extVisible()?.setImageResource(R.drawable.ic_voice_ripple_white)
                tvDuration.textSize = 14f
                tvDuration.setTextColor(Color.WHITE)
            }
            MODE_USER_PAGE_PLAYING -> {
                RemixLogger.i("voice", "[${name()}-$tag-switchMode] MODE_USER_PAGE_PLAYING, voiceData=$voiceData,isPlaying=${isPlaying()}")
                vh.getView<View>(R.id.iv_voice_play).extGone()
                voiceRippleView.extVisible()
                ivVoiceRippleBg.extVisible()?.setImageResource(R.drawable.ic_voice_ripple_white)
                tvDuration.textSize = 14f
                tvDuration.setTextColor(Color.WHITE)

                playVoiceWebpAnim()
            }
        }
    }


    /**
     * 个人首页正常状态， 默认显示
     */
    private fun userPageNormal(): VoiceLabelPlayView {
        switchMode(MODE_USER_PAGE_NORMAL)
        return this
    }

    /** 个人主页播放过程状态 */
    private fun userPagePlaying(): VoiceLabelPlayView {
        switchMode(MODE_USER_PAGE_PLAYING)
        return this
    }

    @SuppressLint("SetTextI18n")
    fun bindVoice(voiceData: OvoVoiceData, inOvoPage: Boolean = true): VoiceLabelPlayView {
        this.voiceData = voiceData
        tag = voiceData.position
        vh.setText(R.id.tv_voice_duration, formatSecond(voiceData.duration))

        post {
            val ovoVoiceController = OvoVoiceController.of(this@VoiceLabelPlayView)
            if (inOvoPage) {
                RemixLogger.d("voice", "[bindVoice-$tag-交友页]isPlaying=${isPlaying()}, data=$voiceData, old_data=${ovoVoiceController?.lastVoiceData}")
                if (isPlaying()) {
                    ovoPlaying()
                } else {
                    ovoNormal()
                }
            } else {
                RemixLogger.d("voice", "[bindVoice-$tag-交友页]isPlaying=${isPlaying()}" +
                        ",isUserPageVoicePlay=${ovoVoiceController?.isUserPageVoicePlayed}(为true不会自动播放), data=$voiceData, old_data=${ovoVoiceController?.lastVoiceData}")
                if (isPlaying()) {
                    userPagePlaying()
                } else {
                    userPageNormal()
                    // 个人主页语音尚未播放过时，延迟自动播放
                    if (ovoVoiceController?.isUserPageVoicePlayed != true) {
                        // Removing before posting keeps at most one auto-play pending when the
                        // same view is bound again.
                        removeCallbacks(autoPlayVoiceRunnable)
                        postDelayed(autoPlayVoiceRunnable, 1000)
                    }
                }
            }
        }

        return this
    }

    /**
     * On reattach, the playing look is restored only if the controller still reports this clip
     * playing; any user-page mode maps to userPagePlaying, any one-on-one mode to ovoPlaying, and
     * -1 changes nothing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isPlaying()) {
            RemixLogger.d("voice", "[${this.name()}-$tag-onAttachedToWindow]animatable.start() isSelected=$isSelected,isPlaying=${isPlaying()}, $voiceData")
            when (mode) {
                MODE_USER_PAGE_PLAYING, MODE_USER_PAGE_NORMAL -> {
                    userPagePlaying()
                }
                MODE_OVO_NORMAL, MODE_OVO_PLAYING, MODE_OVO_COMPLETED -> {
                    ovoPlaying()
                }
                else -> {

                }
            }
        }
    }


    override fun onBuffering() {
        super.onBuffering()
    }

    /**
     * A user-page clip returns to its normal look, while a one-on-one clip moves to the completed
     * look; non-playing modes are left unchanged.
     */
    override fun onComplete() {
        super.onComplete()
        when (mode) {
            MODE_USER_PAGE_PLAYING -> {
                userPageNormal()
            }
            MODE_OVO_PLAYING -> {
                ovoCompleted()
            }
            else -> {

            }
        }

        RemixLogger.i("voice", "[${name()}-$tag-onComplete], voiceData=$voiceData, isSelected=$isSelected,isPlaying=${isPlaying()}")
    }


    /**
     * Resetting and cancelling the pending auto-play here keeps a detached view from starting
     * playback a second later.
     */
    override fun onDetachedFromWindow() {
        reset()
        removeCallbacks(autoPlayVoiceRunnable)
        RemixLogger.w("voice", "[${name()}-$tag-onDetachedFromWindow]animatable.stopAndGoToStart() isSelected=$isSelected,$voiceData")
        super.onDetachedFromWindow()
    }


    /**
     * Either mode of a page switches to that page's playing look, so a completed one-on-one label
     * can play again.
     */
    override fun onPlay() {
        super.onPlay()
        when (mode) {
            MODE_USER_PAGE_NORMAL, MODE_USER_PAGE_PLAYING -> {
                userPagePlaying()
            }
            MODE_OVO_NORMAL, MODE_OVO_PLAYING, MODE_OVO_COMPLETED -> {
                ovoPlaying()
            }
            else -> {

            }
        }
    }

    /**
     * reset hides the ripple first; afterwards only playing modes drop to normal, so a completed
     * label keeps its pause icon but loses its ripple view.
     */
    override fun onStop() {
        super.onStop()
        reset()
        when (mode) {
            MODE_USER_PAGE_PLAYING -> {
                userPageNormal()
            }
            MODE_OVO_PLAYING -> {
                ovoNormal()
            }
            else -> {

            }
        }
        RemixLogger.i("voice", "[${name()}-$tag-onStop], voiceData=$voiceData,isPlaying=${isPlaying()}")
    }
}
