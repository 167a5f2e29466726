/*
 * Wraps an AudioPlayer.PlaybackCallback so playback events also keep data.isPlaying current:
 * onPlay sets it true and onStop false. Each event runs the interface default first, then the
 * wrapped callback.
 */
package voice

import app.media.AudioPlayer

class OvoPlaybackCallback(
    val data: OvoVoiceData,
    private val originCallback: AudioPlayer.PlaybackCallback
) : AudioPlayer.PlaybackCallback {

    override fun onBuffering() {
        super.onBuffering()
        originCallback.onBuffering()
    }

    override fun onComplete() {
        super.onComplete()
        originCallback.onComplete()
    }

    override fun onPlay() {
        super.onPlay()
        data.isPlaying = true
        originCallback.onPlay()
    }

    override fun onStop() {
        super.onStop()
        data.isPlaying = false
        originCallback.onStop()
    }
}
