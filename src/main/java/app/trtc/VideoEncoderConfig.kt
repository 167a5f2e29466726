/*
 * Chooses video encoder settings for each quality tier and encoder mode. Built-in defaults are
 * computed for the combination, then looked up in AccountStore under a key such as "hq_LIVE", with
 * those defaults passed as fallbacks. saveVideoEncoderParam writes the three values under the same
 * key that the lookup reads.
 */
package app.trtc

import app.config.AccountStore
import qsbk.app.stream.trtc.TrtcCloudConstants.VideoEncMode

object VideoEncoderConfig {

    @JvmStatic
    fun getResolution(videoResolution: String): Int {
        return when (videoResolution) {
            "270P" -> 106
            "360P" -> 108
            "540P" -> 110
            "720P" -> 112
            "1080P" -> 114
            else -> 110
        }
    }

    @JvmStatic
    fun getVideoEncoderParam(isHighQuality: Boolean, encoderMode: VideoEncMode): IntArray {
        // Starts from the shared defaults 110, 1300 and 200. E.g. LIVE standard gives
        // 110/1300/400, LIVE high quality gives 112/1800/500, VIDEO_CHAT only lowers the maximum
        // to 1000, and MIC keeps the minimum of 200.
        var normalResolution = 110
        var maxBitrate = 1300
        var minBitrate = 200
        when (encoderMode) {
            VideoEncMode.LIVE -> {
                if (isHighQuality) {
                    normalResolution = 112
                }
                if (isHighQuality) {
                    maxBitrate = 1800
                }
                minBitrate = if (isHighQuality) 500 else 400
            }
            VideoEncMode.PK -> {
                normalResolution = 108
                maxBitrate = 900
                minBitrate = 300
            }
            VideoEncMode.VIDEO_CHAT -> maxBitrate = 1000
            VideoEncMode.MIC -> {
                normalResolution = 106
                maxBitrate = 500
            }
        }
        val key: String = getCachedKey(isHighQuality, encoderMode)
        // Order is resolution, maximum bitrate, minimum bitrate, the same order
        // saveVideoEncoderParam takes.
        return intArrayOf(
            AccountStore.getVideoResolution(key, normalResolution),
            AccountStore.getVideoBitrate(key, maxBitrate),
            AccountStore.getVideoMinBitrate(key, minBitrate)
        )
    }

    @JvmStatic
    fun getVideoResolution(resolution: Int): String {
        return when (resolution) {
            106 -> "270P"
            108 -> "360P"
            110 -> "540P"
            112 -> "720P"
            114 -> "1080P"
            else -> "540P"
        }
    }

    @JvmStatic
    fun saveVideoEncoderParam(
        isHighQuality: Boolean,
        encoderMode: VideoEncMode,
        videoResolution: Int,
        videoBitrate: Int,
        videoMinBitrate: Int
    ) {
        getCachedKey(isHighQuality, encoderMode).apply {
            AccountStore.setVideoResolution(this, videoResolution)
            AccountStore.setVideoBitrate(this, videoBitrate)
            AccountStore.setVideoMinBitrate(this, videoMinBitrate)
        }
    }

    private fun getCachedKey(isHighQuality: Boolean, videoEncMode: VideoEncMode): String {
        // Only the tier and the enum constant's name form the key, e.g. high-quality PK becomes
        // "hq_PK".
        return (if (isHighQuality) "hq" else "sq") + "_" + videoEncMode.name
    }
}
