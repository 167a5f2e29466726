/*
 * Shows a voice chat message as a bubble whose width follows the clip's duration, with a duration
 * label, an unplayed marker and a speaker icon animated through Fresco. bind stores the message
 * and refreshes the views, and the click listener set in init works only from that stored message:
 * the first tap marks it played and sends a MessageEvent and a stat event, and every tap then
 * starts or stops playback through IMVoiceController according to _isPlaying. The icon never
 * auto-plays. VoiceImageListener makes it loop without end and starts it only if the voice is
 * playing when the image arrives, so in this class the icon follows a change in play state only
 * when bind runs again.
 */
package qsbk.app.message.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ui.VoiceDurationView
import app.core.ext.getDp
import app.core.ext.stopAndGoToStart
import app.message.action.MessageEvent
import analytics2.StatHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.request.ImageRequestBuilder
import im.chat.ChatMessage
import qsbk.app.im.model.IMData
import qsbk.app.message.IMKit
import qsbk.app.message.R
import qsbk.app.message.databinding.LayoutChatVoiceLeftBinding
import qsbk.app.message.media.IMVoiceController
import qsbk.app.message.model.IMVoice

class IMVoiceLeftView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr), VoiceDurationView {

    var binding: LayoutChatVoiceLeftBinding

    /**
     * Set only when bind receives IMVoice data, and kept otherwise; while it is null, taps do
     * nothing.
     */
    var voiceMessage: ChatMessage? = null

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why bind(this) can find them here.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_voice_left, this, true)
        binding = LayoutChatVoiceLeftBinding.bind(this)

        binding.voiceContent.setOnClickListener {
            val imData = voiceMessage?.data
            if (imData is IMVoice) {
                // played is set before any playback call, so the event and the stat fire once per
                // IMVoice instance, and bind later hides the unplayed marker from the same flag.
                if (!imData.played) {
                    imData.played = true
                    // This is non-null here because imData was just read from it.
                    IMKit.client().launchAct(MessageEvent(voiceMessage!!))
                    StatHelper.onEvent("mobile_voice_play_click")

                }
                // A playing clip is stopped and any other is handed to IMVoiceController.play, so
                // the same bubble acts as a toggle.
                if (imData._isPlaying) {
                    IMVoiceController.stopVoicePlay()
                } else {
                    IMVoiceController.play(voiceMessage!!)
                }
            }
        }

    }


    override fun bind(imMessage: ChatMessage) {
        visibility = View.VISIBLE

        val imData = imMessage.data

        if (imData is IMVoice) {
            voiceMessage = imMessage

            /**
             * width
             */
            val expand = binding.expand
            val expandParams = expand.layoutParams as ConstraintLayout.LayoutParams
            // Width is derived from duration through getDp, so a longer clip gives a wider expand
            // spacer; assigning layoutParams back requests a new layout.
            expandParams.width = imData.duration.getDp()
            expand.layoutParams = expandParams
            /**
             * duration
             */
            binding.voiceDuration.text = formatSecond(imData.duration)

            /**
             * unPlayed
             */
            binding.voiceUnPlay.visibility = if (!imData.played) View.VISIBLE else View.GONE

            /**
             * voiceIcon
             */
            if (!imData._isPlaying) {
                // When this message is not playing, the icon's current animation is stopped and
                // rewound, so a view last bound to a playing message stops animating.
                binding.voiceIcon.controller?.animatable?.stopAndGoToStart()
            }

            // Auto-play is off so only the listener decides whether to start, and the old
            // controller is passed so Fresco can reuse it.
            val controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setImageRequest(
                    ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_voice_anim_left)
                        .build()
                ).setOldController(binding.voiceIcon.controller)
                .setControllerListener(VoiceImageListener(imData))
                .build()

            binding.voiceIcon.hierarchy.setPlaceholderImage(R.drawable.ic_voice_black_placeholder)
            binding.voiceIcon.controller = controller

        }
    }


    /**
     * Fresco calls onFinalImageSet once the animated drawable is ready. _isPlaying is read at that
     * moment, not at bind time.
     */
    class VoiceImageListener(private val data: IMData) : BaseControllerListener<Any>() {
        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)

            if (animatable is AnimatedDrawable2) {
                val backend = animatable.animationBackend
                val backendDelegate = VoiceAnimationBackend(backend)
                animatable.animationBackend = backendDelegate
                // The cast holds because bind creates this listener only with IMVoice data. It
                // also smart-casts data for the next line.
                data as IMVoice
                if (data._isPlaying) {
                    animatable.start()
                }
            }
        }

        private class VoiceAnimationBackend(backend: AnimationBackend?) :
            AnimationBackendDelegate<AnimationBackend>(backend) {
            // 0 = loop the animation without end
            override fun getLoopCount(): Int = 0
        }
    }
}
