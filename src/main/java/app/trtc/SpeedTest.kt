/*
 * Tracks one network speed-test run. beginTest clears state and stamps the start time. Progress
 * results fold into a quality level and a minimum quality value. The run ends through the last
 * result, a manual stop, a timeout or a no-network report. Each ending calls stat, which sends one
 * statistics record per started run and then disarms itself by zeroing startTime.
 */
package app.trtc

import android.os.SystemClock
import com.tencent.trtc.TRTCCloudDef
import app.stream.stats.StreamStats

open class SpeedTest {

    sealed interface QualityLevel {
        object UnknownQuality : QualityLevel
        object GoodQuality : QualityLevel
        object JustOkQuality : QualityLevel
    }
    /**
     * Zero means no run is armed for reporting: beginTest sets this value and stat clears it.
     */
    var startTime: Long = 0
    private var quality: QualityLevel = QualityLevel.UnknownQuality
    var isValid = false
    var isInTest = false
    var minQuality: Int? = null
    var testProgress = 0

    /**
     * minQuality keeps the lowest quality value seen in the run. One result of 1 or 2 makes the run good
     * for good, while 3 or 4 only upgrades it from unknown.
     */
    fun addProgressResult(speedTestResult: TRTCCloudDef.TRTCSpeedTestResult?, currentCount: Int, allCount: Int) {
        if (speedTestResult != null) {
            if (minQuality != null) {
                if (speedTestResult.quality < minQuality?:Int.MAX_VALUE) {
                    minQuality = speedTestResult.quality
                }
            } else {
                minQuality = speedTestResult.quality
            }
            // quality 1-2 counts as good, 3-4 as just acceptable
            if (1 == speedTestResult.quality || 2 == speedTestResult.quality) {
                quality = QualityLevel.GoodQuality
                // A good result reports the run right away. The stat call at the final count then
                // finds startTime at 0 and sends nothing.
                stat(SpeedTestStatus.NormalStatus)
            } else if (3 == speedTestResult.quality || 4 == speedTestResult.quality) {
                if (quality == QualityLevel.UnknownQuality) {
                    quality = QualityLevel.JustOkQuality
                }
            }
        }
        // This is an integer percentage, e.g. 3 of 8 gives 37, and allCount must not be 0. Null
        // results still advance progress and mark the run valid.
        testProgress = currentCount * 100 / allCount
        isValid = true
        if (currentCount == allCount) {
            isInTest = false
            stat(SpeedTestStatus.NormalStatus)
        }
    }

    fun beginTest() {
        // reset leaves isInTest untouched, so it is set here after the rest is cleared; progress
        // starts at 1 rather than 0.
        reset()
        testProgress = 1
        isInTest = true
        startTime = SystemClock.elapsedRealtime()
    }

    val isGoodQuality: Boolean
        get() = quality == QualityLevel.GoodQuality
    val isJustOk: Boolean
        get() = quality == QualityLevel.JustOkQuality

    fun manualStop() {
        isValid = true
        isInTest = false
        stat(SpeedTestStatus.CancelledStatus)
    }

    fun noNetWork() {
        isValid = true
        isInTest = false
        stat(SpeedTestStatus.NormalStatus)
    }

    fun reset() {
        quality = QualityLevel.UnknownQuality
        minQuality = null
        testProgress = 0
        isValid = false
        startTime = 0
    }

    fun timeout() {
        isValid = true
        isInTest = false
        stat(SpeedTestStatus.TimeoutStatus)
    }

    fun toPush() {
        // Unlike the other endings, this marks the result invalid and leaves isInTest as it is.
        isValid = false
        stat(SpeedTestStatus.NormalStatus)
    }


    sealed class SpeedTestStatus {
        object TimeoutStatus : SpeedTestStatus()
        object CancelledStatus : SpeedTestStatus()
        object NormalStatus : SpeedTestStatus()
    }

    private fun stat(status: SpeedTestStatus) {
        if (startTime != 0L) {
            // The duration is measured on the elapsedRealtime clock, the same one beginTest
            // stamped, so wall-clock changes do not affect it.
            val speedTestTime = SystemClock.elapsedRealtime() - startTime
            val msg: String = when (status) {
                SpeedTestStatus.NormalStatus -> {
                    "正常"
                }
                SpeedTestStatus.TimeoutStatus -> {
                    "超时"
                }
                is SpeedTestStatus.CancelledStatus -> {
                    "取消测速"
                }
            }
            // With no result received, minQuality is reported as "0".
            StreamStats.statSpeedTest(speedTestTime, msg, (minQuality?:0).toString())
            startTime = 0
        }
    }


}
