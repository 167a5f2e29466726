/*
 * Displays a voice clip as an animated icon with a duration label, and plays it through
 * AudioPlayer when tapped. bind() stores the record, formats its duration and loads the
 * voice_white drawable through Fresco with autoplay off, so the animation runs only while the
 * record's _isPlaying flag is true. As the PlaybackCallback passed to AudioPlayer.play, the view
 * sets that flag and starts or rewinds the icon in onPlay, onStop and onComplete. Because the flag
 * lives on the record, rebinding a reused view restores the right animation state. Detaching from
 * the window stops playback if this record is still marked as playing.
 */
package qsbk.app.ovo.voice

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ext.stopAndGoToStart
import app.core.ext.uri
import app.media.AudioPlayer
import app.media.AudioPlayer.PlaybackCallback
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.request.ImageRequestBuilder
import qsbk.app.ovo.R

open class VoiceView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : ConstraintLayout(context, set), PlaybackCallback {

    var voiceIcon: SimpleDraweeView? = null
    var voiceDuration: TextView? = null
    var voiceRecord: VoiceRecord? = null

    init {
        initView()
    }

    // seconds to m'ss" form
    fun formatSecond(seconds: Int): String {
        // Example: 75 gives minutes 1 and sec 15, so 1'15"; 42 gives 42". Seconds are not
        // zero-padded, so 61 gives 1'1".
        val minutes = seconds / 60
        val sec = seconds % 60
        return if (minutes > 0) {
            "$minutes'$sec\""
        } else {
            "$sec\""
        }
    }

    fun bind(vRecord: VoiceRecord) {
        this.voiceRecord = vRecord
        visibility = View.VISIBLE
        voiceDuration?.text = formatSecond(vRecord.duration)
        // Stops the old animation before the controller is replaced, so a reused view bound to a
        // record that is not playing stops animating.
        if (!vRecord._isPlaying) {
            voiceIcon?.controller?.animatable?.stop()
        }
        val controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false)
                .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.voice_white).build())
                .setOldController(voiceIcon?.controller)
                .setControllerListener(object : BaseControllerListener<Any>() {
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                        super.onFinalImageSet(id, imageInfo, animatable)
                        if (animatable is AnimatedDrawable2) {
                            val drawable = animatable as AnimatedDrawable2
                            val animationBackend = drawable.animationBackend
                            // Wraps the backend so its loop count is 0, which Fresco treats as
                            // infinite looping, so the icon keeps animating until it is stopped.
                            drawable.animationBackend = object : AnimationBackendDelegate<AnimationBackend>(animationBackend) {
                                override fun getLoopCount(): Int {
                                    return 0
                                }
                            }

                            // The image loads asynchronously, so a record that is already playing
                            // at bind time starts its animation here, once the drawable exists.
                            if (vRecord._isPlaying) {
                                drawable.start()
                            }
                        }
                    }
                })
                .build()
        voiceIcon?.controller = controller
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_chat_voice, this, true)
        voiceIcon = findViewById(R.id.voice_icon)
        voiceDuration = findViewById(R.id.voice_duration)
        // A tap does nothing until a record with a non-null voiceUrl has been bound.
        setOnClickListener {
            voiceRecord?.voiceUrl?.let { url ->
                AudioPlayer.play(url.uri(), this)
            }
        }
    }


    override fun onBuffering() {
        super.onBuffering()
    }

    override fun onComplete() {
        super.onComplete()
        // Clears the flag and rewinds the icon to its first frame, the same as onStop, so a
        // finished clip shows the idle icon.
        voiceRecord?._isPlaying = false
        voiceIcon?.controller?.animatable?.stopAndGoToStart()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (voiceRecord?._isPlaying == true) {
            AudioPlayer.stop()
        }
    }

    override fun onPlay() {
        super.onPlay()
        voiceRecord?._isPlaying = true
        voiceIcon?.controller?.animatable?.start()
    }

    override fun onStop() {
        super.onStop()
        voiceRecord?._isPlaying = false
        voiceIcon?.controller?.animatable?.stopAndGoToStart()
    }

    /**
     * Called through VoiceRecordItemView.setTitleBg; the lookup is not null-checked, so the
     * inflated layout must contain tv_bg.
     */
    fun setBg(color: Int) {
        findViewById<View>(R.id.tv_bg).setBackgroundColor(color)
    }
}
