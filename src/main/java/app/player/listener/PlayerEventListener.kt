package app.player.listener

import analytics2.StatReporter
import app.config.ElapsedTimer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import java.io.IOException
import stream.PlayerVideoListener
import stream.StreamLog
import t3.j1_2
import v4.h_2
import v4.i_2

/**
 * Handles both Player.Listener and j1_2 callbacks: logs them all, reports some through
 * StatReporter and forwards a few to stateListener, which may be null.
 */
class PlayerEventListener(private val stateListener: PlayerVideoListener?) : Player.Listener,
    j1_2 {
    /**
     * Set on entering STATE_BUFFERING and cleared on any other state, so it is non-null only while
     * buffering.
     */
    private var bufferingTimeDelta: ElapsedTimer? = null;

    /**
     * Event names get an "exo_" prefix; callers pass "" for unused parameter slots.
     */
    private fun statEvent(event: String, param1: String, param2: String, param3: String) {
        StatReporter.onEvent("exo_$event", param1, param2, param3)
    }

    override fun onAudioCodecError(
            eventTime: j1_2.a_2,
            audioCodecError: Exception
    ) {
        StreamLog.error("ExoPlayerListener", audioCodecError,"onAudioCodecError")
    }

    override fun onAudioUnderrun(
            eventTime: j1_2.a_2,
            bufferSize: Int,
            bufferSizeMs: Long,
            elapsedSinceLastFeedMs: Long
    ) {
        StreamLog.debug("ExoPlayerListener",
                "onAudioUnderrun: bufferSize=$bufferSize, bufferSizeMs=$bufferSizeMs, " +
                        "elapsedSinceLastFeedMs=$elapsedSinceLastFeedMs")
    }

    override fun onDroppedVideoFrames(
            eventTime: j1_2.a_2,
            droppedFrames: Int,
            elapsedMs: Long
    ) {
        StreamLog.debug("ExoPlayerListener",
                "onDroppedVideoFrames: droppedFrames=$droppedFrames, elapsedMs=$elapsedMs")
        statEvent("onDroppedVideoFrames", droppedFrames.toString(), elapsedMs.toString(), "")
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        StreamLog.debug("ExoPlayerListener", "onIsPlayingChanged: isPlaying=$isPlaying")
    }

    override fun onLoadCanceled(
            eventTime: j1_2.a_2,
            loadEventInfo: h_2,
            mediaLoadData: i_2
    ) {
        StreamLog.debug("ExoPlayerListener", "onLoadCanceled: uri=${loadEventInfo.uri}")
    }

    override fun onLoadCompleted(
            eventTime: j1_2.a_2,
            loadEventInfo: h_2,
            mediaLoadData: i_2
    ) {
        StreamLog.debug("ExoPlayerListener", "onLoadCompleted: uri=${loadEventInfo.uri}")
    }

    override fun onLoadError(
            eventTime: j1_2.a_2,
            loadEventInfo: h_2,
            mediaLoadData: i_2,
            error: IOException,
            wasCanceled: Boolean
    ) {
        StreamLog.debug("ExoPlayerListener","onLoadError: error=${error.message} " +
                "wasCanceled=${wasCanceled}")
        // A null message is reported as an empty string.
        statEvent("onLoadError", error.message ?: "", wasCanceled.toString(), loadEventInfo.uri.toString())

    }

    override fun onLoadStarted(
            eventTime: j1_2.a_2,
            loadEventInfo: h_2,
            mediaLoadData: i_2
    ) {
        StreamLog.debug("ExoPlayerListener","onLoadStarted: uri=${loadEventInfo.uri}")
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        StreamLog.debug("ExoPlayerListener", "onPlayWhenReadyChanged: playWhenReady=$playWhenReady, reason=$reason")
        statEvent("onPlayWhenReadyChanged", playWhenReady.toString(), reason.toString(), "")
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Read before the when below replaces or clears the timer, so it measures the buffering
        // spell that just ended; with no timer the string is "null".
        val bufferingTime = bufferingTimeDelta?.deltaSecond.toString()
        StreamLog.debug("ExoPlayerListener", "onPlaybackStateChanged: state=$state, bufferedTime=${bufferingTime}")
        statEvent("onPlaybackStateChanged", state.toString(), bufferingTime, "")

        when (state) {
            // Only READY and BUFFERING reach stateListener; other states just drop the timer.
            Player.STATE_READY -> {
                stateListener?.onConnect()
                bufferingTimeDelta = null
            }

            Player.STATE_BUFFERING -> {
                // A fresh timer on every buffering report restarts the count.
                bufferingTimeDelta = ElapsedTimer()
                stateListener?.onBuffering()
            }

            else -> {
                bufferingTimeDelta = null
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        StreamLog.debug("ExoPlayerListener", "onPlayerError: type=${error.type}, msg=${error.message}")
        // The listener gets the raw message, which may be null; only the stat event maps it to "".
        stateListener?.onPlayerError(error.type, error.message)
        statEvent("onPlayerError", error.type.toString(), error.message ?: "", "")
    }

    override fun onRenderedFirstFrame() {
        StreamLog.debug("ExoPlayerListener", "onRenderedFirstFrame")
        statEvent("onRenderedFirstFrame", "", "", "")

        stateListener?.onRenderedFirstFrame(0, 0)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        StreamLog.debug("ExoPlayerListener", "onSurfaceSizeChanged: width=$width, height=$height")
    }

    override fun onUpstreamDiscarded(
            eventTime: j1_2.a_2,
            mediaLoadData: i_2
    ) {
        StreamLog.debug("ExoPlayerListener","onUpstreamDiscarded: mediaLoadData=${mediaLoadData.dataType}")
    }

    override fun onVideoCodecError(
            eventTime: j1_2.a_2,
            videoCodecError: Exception
    ) {
        StreamLog.error("ExoPlayerListener", videoCodecError, "onVideoCodecError")
    }

    override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
    ) {
        StreamLog.debug("ExoPlayerListener", "onVideoSizeChanged: width=$width, height=$height")
        stateListener?.onVideoSizeChanged(width, height)
        statEvent("onVideoSizeChanged", width.toString(), height.toString(), "")
    }

}
