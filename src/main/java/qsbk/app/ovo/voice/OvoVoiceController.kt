/*
 * Keeps one playback controller per LifecycleOwner and tracks which OvoVoiceData is playing
 * through AudioPlayer. The of methods find or create a controller in a static map. bind registers
 * an observer that stops playback and clears state on stop and drops the map entry on destroy.
 * play wraps the caller's callback in OvoPlaybackCallback and remembers the data, so isPlaying can
 * match path and position.
 */
package qsbk.app.ovo.voice

import android.net.Uri
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import app.media.AudioPlayer
import app.media.AudioPlayer.PlaybackCallback

import voice.OvoPlaybackCallback
import voice.OvoVoiceData

class OvoVoiceController {

    var callback: PlaybackCallback? = null

    var lastVoiceData: OvoVoiceData? = null

    var isUserPageVoicePlayed = false

    fun bind(lifecycleOwner: LifecycleOwner) {
        reset()
        // Removing the observer first keeps it from being registered twice if bind runs again for
        // the same owner.
        lifecycleOwner.lifecycle.removeObserver(observer)
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            isUserPageVoicePlayed = false
            map.remove(owner)
            super.onDestroy(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            stopVoicePlay()
            reset()
        }
    }

    fun isCurrentPlaying() = lastVoiceData?.isPlaying ?: false

    /**
     * All three must match, so the same path at a different position counts as not playing.
     */
    fun isPlaying(path: String?, position: Int?) = path == lastVoiceData?.path && lastVoiceData?.isPlaying == true && position == lastVoiceData?.position

    fun play(voiceData: OvoVoiceData, originCallback: PlaybackCallback) {
        // If this exact item is already playing, it is stopped before being started again.
        if (isPlaying(voiceData.path, voiceData.position)) {
            stopVoicePlay()
        }
        callback = OvoPlaybackCallback(voiceData, originCallback)
        val path = voiceData.path
        try {
            lastVoiceData = voiceData
            // Type 2 marks user-page playback; reset leaves this flag set, and only onDestroy
            // clears it.
            if (voiceData.type == 2) {
                isUserPageVoicePlayed = true
            }
            val parse = Uri.parse(path)
            // Any exception from parsing or starting playback is printed and swallowed, leaving
            // lastVoiceData set.
            AudioPlayer.play(parse!!, callback!!)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun reset() {
        // Clears the flag on the data object itself, so any holder of that object reads it as
        // stopped.
        lastVoiceData?.isPlaying = false
        lastVoiceData = null
        callback = null
    }

    fun stopVoicePlay() {
        AudioPlayer.stop()
    }

    companion object {
        @JvmStatic
        private val map = hashMapOf<LifecycleOwner, OvoVoiceController>()
        const val TAG = "voice"

        @JvmStatic
        fun of(view: View): OvoVoiceController? {
            // Returns null when the view has no lifecycle owner in its tree.
            val lifecycle = view.findViewTreeLifecycleOwner() ?: return null
            return of(lifecycle)
        }

        @JvmStatic
        fun of(lifecycleOwner: LifecycleOwner): OvoVoiceController {
            if (map.containsKey(lifecycleOwner)) {
                return map[lifecycleOwner]!!
            }
            val controller = OvoVoiceController()
            controller.bind(lifecycleOwner)
            map[lifecycleOwner] = controller
            return controller
        }
    }

}
