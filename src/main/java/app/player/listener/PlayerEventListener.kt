/*
 * Turns ExoPlayer callbacks into log lines, analytics events and calls on an optional playback
 * listener. Every override writes a log entry first. Some then report through statEvent, which
 * always sends three string parameters and pads unused ones with empty strings. Playback state
 * changes also drive a buffering timer kept in one field: it is read on every state change,
 * started when buffering begins and cleared on any other state. The listener is told about ready,
 * buffering, errors, the first rendered frame and video size changes.
 */
package app.player.listener

import analytics2.StatReporter
import app.config.ElapsedTimer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import java.io.IOException
import stream.PlayerVideoListener
import stream.StreamLog
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData

/**
 * Handles both Player.Listener and AnalyticsListener callbacks: logs them all, reports some through
 * StatReporter and forwards a few to stateListener, which may be null.
 */
class PlayerEventListener(private val stateListener: PlayerVideoListener?) : Player.Listener,
    AnalyticsListener {
    /**
     * Non-null only between entering STATE_BUFFERING and the next state change; the when block in
     * onPlaybackStateChanged is the only code that writes it.
     */
    private var bufferingTimeDelta: ElapsedTimer? = null;

    /**
     * The event name gets an "exo_" prefix, so "onLoadError" is sent as "exo_onLoadError".
     */
    private fun statEvent(event: String, param1: String, param2: String, param3: String) {
        StatReporter.onEvent("exo_$event", param1, param2, param3)
    }

    override fun onAudioCodecError(
            eventTime: AnalyticsListener.EventTime,
            audioCodecError: Exception
    ) {
        StreamLog.error("ExoPlayerListener", audioCodecError,"onAudioCodecError")
    }

    override fun onAudioUnderrun(
            eventTime: AnalyticsListener.EventTime,
            bufferSize: Int,
            bufferSizeMs: Long,
            elapsedSinceLastFeedMs: Long
    ) {
        StreamLog.debug("ExoPlayerListener",
                "onAudioUnderrun: bufferSize=$bufferSize, bufferSizeMs=$bufferSizeMs, " +
                        "elapsedSinceLastFeedMs=$elapsedSinceLastFeedMs")
    }

    override fun onDroppedVideoFrames(
            eventTime: AnalyticsListener.EventTime,
            droppedFrames: Int,
            elapsedMs: Long
    ) {
        StreamLog.debug("ExoPlayerListener",
                "onDroppedVideoFrames: droppedFrames=$droppedFrames, elapsedMs=$elapsedMs")
        // Both counts are reported as decimal strings, and the third parameter is left empty.
        statEvent("onDroppedVideoFrames", droppedFrames.toString(), elapsedMs.toString(), "")
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        StreamLog.debug("ExoPlayerListener", "onIsPlayingChanged: isPlaying=$isPlaying")
    }

    override fun onLoadCanceled(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
    ) {
        StreamLog.debug("ExoPlayerListener", "onLoadCanceled: uri=${loadEventInfo.uri}")
    }

    override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
    ) {
        StreamLog.debug("ExoPlayerListener", "onLoadCompleted: uri=${loadEventInfo.uri}")
    }

    override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
    ) {
        StreamLog.debug("ExoPlayerListener","onLoadError: error=${error.message} " +
                "wasCanceled=${wasCanceled}")
        // A null exception message is sent as an empty string, and the request URI goes in the
        // third parameter.
        statEvent("onLoadError", error.message ?: "", wasCanceled.toString(), loadEventInfo.uri.toString())

    }

    override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
    ) {
        StreamLog.debug("ExoPlayerListener","onLoadStarted: uri=${loadEventInfo.uri}")
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        StreamLog.debug("ExoPlayerListener", "onPlayWhenReadyChanged: playWhenReady=$playWhenReady, reason=$reason")
        // The reason code is sent as its raw integer text, not as a name.
        statEvent("onPlayWhenReadyChanged", playWhenReady.toString(), reason.toString(), "")
    }

    override fun onPlaybackStateChanged(state: Int) {
        // This is read before the when block below replaces or clears the timer. That way a change
        // out of buffering, such as to STATE_READY, reports the timer's deltaSecond for the
        // stretch that just ended. With no timer set, the safe call yields null, and toString
        // turns it into the string "null".
        val bufferingTime = bufferingTimeDelta?.deltaSecond.toString()
        StreamLog.debug("ExoPlayerListener", "onPlaybackStateChanged: state=$state, bufferedTime=${bufferingTime}")
        statEvent("onPlaybackStateChanged", state.toString(), bufferingTime, "")

        // Only ready and buffering reach the listener; every other state just drops the timer.
        when (state) {
            Player.STATE_READY -> {
                stateListener?.onConnect()
                // Clearing the timer means the next state change reports "null" unless buffering
                // starts again first.
                bufferingTimeDelta = null
            }

            Player.STATE_BUFFERING -> {
                // A new timer replaces any existing one, so a repeated buffering state restarts
                // the measurement.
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
        // The listener gets the message as it is, possibly null, while the analytics event below
        // substitutes an empty string.
        stateListener?.onPlayerError(error.type, error.message)
        statEvent("onPlayerError", error.type.toString(), error.message ?: "", "")
    }

    override fun onRenderedFirstFrame() {
        StreamLog.debug("ExoPlayerListener", "onRenderedFirstFrame")
        statEvent("onRenderedFirstFrame", "", "", "")

        // Both arguments are always 0 here; real dimensions reach the listener only through
        // onVideoSizeChanged.
        stateListener?.onRenderedFirstFrame(0, 0)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        StreamLog.debug("ExoPlayerListener", "onSurfaceSizeChanged: width=$width, height=$height")
    }

    override fun onUpstreamDiscarded(
            eventTime: AnalyticsListener.EventTime,
            mediaLoadData: MediaLoadData
    ) {
        StreamLog.debug("ExoPlayerListener","onUpstreamDiscarded: mediaLoadData=${mediaLoadData.dataType}")
    }

    override fun onVideoCodecError(
            eventTime: AnalyticsListener.EventTime,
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
        // Only width and height are passed on; rotation and pixel ratio appear in neither the log
        // nor the event.
        stateListener?.onVideoSizeChanged(width, height)
        statEvent("onVideoSizeChanged", width.toString(), height.toString(), "")
    }

}
