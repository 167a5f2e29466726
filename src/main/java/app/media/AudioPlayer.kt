/*
 * Plays one audio URI at a time through a lazily built ExoPlayer and forwards its playback states
 * to a single weakly held callback. play() first tells the old callback onStop, swaps in the new
 * one, then loads the item, sets playWhenReady and prepares. From there the player's state events
 * drive the callback methods and the focus helper's request and abandon calls. System audio focus
 * changes are passed to the helper as a state value. Below Lollipop there is no helper, so all
 * focus handling is skipped.
 */
package app.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import app.config.AppServices
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.lang.ref.WeakReference

object AudioPlayer  : Player.Listener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Held weakly so this singleton does not keep a caller's callback alive; once it is collected,
     * get() returns null and events are dropped.
     */
    private var callbackRef: WeakReference<PlaybackCallback>? = null

    /**
     * Built once when the object initializes, using the app context from AppServices; every use
     * goes through ?. so a null helper simply disables focus handling.
     */
    private val audioFocusHelper: AudioFocusHelper? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val audioManager = AppServices.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .build()
        AudioFocusHelper(audioManager, this, audioAttributes)
    } else {
        null
    }

    /**
     * Created on first use under a lock. Passing false to setAudioAttributes keeps ExoPlayer from
     * handling audio focus itself, leaving that to the helper.
     */
    private val internalPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ExoPlayerFactory.createExoPlayer().apply {
            setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT, false)
            addListener(this@AudioPlayer)
        }
    }

    /**
     * Every loss kind, ducking included, maps to one state and every gain kind to the other; any
     * other code is ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when(focusChange) {
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                audioFocusHelper?.setAudioFocusState(0)
            }

            AudioManager.AUDIOFOCUS_GAIN,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                audioFocusHelper?.setAudioFocusState(1)
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when(state) {
            Player.STATE_IDLE -> {
                audioFocusHelper?.abandonAudioFocusIfHeld()
                callbackRef?.get()?.onStop()
            }

            Player.STATE_BUFFERING -> {
                callbackRef?.get()?.onBuffering()
            }

            Player.STATE_READY -> {
                audioFocusHelper?.requestAudioFocus()
                // READY arrives both while playing and while paused, so onPlay is sent only when
                // playWhenReady is set, as play() does.
                if (internalPlayer.playWhenReady) {
                    callbackRef?.get()?.onPlay()
                }
            }

            Player.STATE_ENDED -> {
                // Ending reports onStop and then onComplete, in that order.
                audioFocusHelper?.abandonAudioFocusIfHeld()
                callbackRef?.get()?.onStop()
                callbackRef?.get()?.onComplete()
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        // Errors reach the callback only as onStop.
        callbackRef?.get()?.onStop()
    }

    fun play(uri: Uri, callback: PlaybackCallback) {
        // notify the previous callback before it is replaced.
        callbackRef?.get()?.onStop()

        updateCallback(callback)

        internalPlayer.apply {
            setMediaItem(MediaItem.fromUri(uri))
            playWhenReady = true
            prepare()
        }
    }

    /**
     * Moving the player to idle runs the STATE_IDLE branch, which abandons focus and calls onStop.
     */
    fun stop() {
        internalPlayer.stop()
    }

    /**
     * Replaces the callback without notifying the old one; play() does that notification itself.
     */
    fun updateCallback(callback: PlaybackCallback) {
        callbackRef = WeakReference(callback)
    }

    /**
     * All methods default to no-ops, so implementers override only the events they need.
     */
    interface PlaybackCallback {
        fun onBuffering() {}

        fun onPlay() {}

        fun onStop() {}

        fun onComplete() {}
    }
}
