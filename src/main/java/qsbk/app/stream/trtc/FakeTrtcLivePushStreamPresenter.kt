/*
 * Replaces the real speed test with canned results when the app is in the test environment and
 * debugSpeedResult is positive; in every other case the parent runs the real test. The canned run
 * is a coroutine on the activity's lifecycle scope, so it also ends when that scope is cancelled.
 */
package qsbk.app.stream.trtc

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tencent.trtc.TRTCCloudDef
import app.config.AccountStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.DomainManager

class FakeTrtcLivePushStreamPresenter(activity: FragmentActivity) : TrtcLivePushStreamPresenter(activity) {
    private var fakeSpeedTest: Job? = null
    private fun postFakeData() {
        // Four results are sent 2 s apart with progress 1/4, 2/4, 3/4, 4/4, and each carries
        // debugSpeedResult as its quality.
        fakeSpeedTest = activity.lifecycleScope.launch {
            repeat(4) {
                delay(2000)
                val result = TRTCCloudDef.TRTCSpeedTestResult()
                result.quality = AccountStore.debugSpeedResult
                onSpeedTestCallback(result, it + 1, 4)
            }
        }
    }

    override fun startSpeedTest() {
        if (DomainManager.isInTestEnvironment() && AccountStore.debugSpeedResult > 0) {
            postFakeData()
        } else {
            super.startSpeedTest()
        }
    }

    override fun stopSpeedTest() {
        if (DomainManager.isInTestEnvironment() && AccountStore.debugSpeedResult > 0) {
            // The parent's stop runs either way, so a real test is also stopped.
            fakeSpeedTest?.cancel()
        }
        super.stopSpeedTest()
    }
}
