/*
 * Robolectric tests for the debug network screen, which is opened through its router path. One
 * test picks an environment on the spinner, then checks the domains DomainManager reports and the
 * spinner position when the screen is opened again. The other follows the encoder button to the
 * parameter page, changes the PK scene's bitrate, and reads the saved values back from
 * VideoEncoderConfig.
 */
package qsbk.app.live.ui.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.alibaba.android.arouter.launcher.ARouter;

import net.DomainManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.trtc.VideoEncoderConfig;
import qsbk.app.stream.trtc.TrtcCloudConstants;

import qsbk.app.live.R;
import testing.TestEnv;

/** The debug screen that switches the app between production and the test environments (/live/network/config). */
@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {
    @Rule public TestEnv env = new TestEnv();

    /**
     * Polls until the application records a newly started activity. The one-element array keeps
     * the first intent found, because getNextStartedActivity removes each intent it returns and a
     * later poll would come back empty.
     */
    private static Intent next() {
        Intent[] next = new Intent[1];
        TestEnv.await(() -> (next[0] = next[0] != null ? next[0] : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The result of await is ignored here, so this assertion is what fails the test when no
        // activity was started in time.
        assertNotNull(next[0]);
        return next[0];
    }

    private NetworkConfigActivity open() {
        // TestEnv.next returns the activity that the router launched, typed as the screen under
        // test.
        ARouter.getInstance().build("/live/network/config").navigation();
        return TestEnv.next();
    }

    @Test
    public void choosingATestEnvironmentSwitchesTheHostsAndIsShownNextTime() {
        Spinner spinner = open().findViewById(R.id.spinner);
        spinner.setSelection(3);
        // The listener is called directly, with 3 as both position and id, so the switch happens
        // within this call. The assertions below rely on it having already run.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), 3, 3);
        assertEquals("https://test3.service.example", DomainManager.getApiDomain());
        assertEquals("https://livetest3.service.example", DomainManager.getLiveDomain());
        assertEquals("test3", DomainManager.getEnv());
        // Opening a second screen checks that the choice was kept: its spinner must start at index
        // 3.
        Spinner again = open().findViewById(R.id.spinner);
        assertEquals("the screen opens on the environment in use", 3, again.getSelectedItemPosition());
    }

    @Test
    public void encoderParamsChosenForAScenePersistForIt() {
        open().findViewById(R.id.btn_modify_video_encoder_param).performClick();
        // The button only records a start request, so the intent captured by next() is used to
        // build, set up and show the parameter page.
        VideoEncoderParamConfigActivity screen = Robolectric.buildActivity(VideoEncoderParamConfigActivity.class, next()).setup().visible().get();
        // Runs posted main-thread work so the page's spinners are populated before the scene is
        // picked.
        ShadowLooper.idleMainLooper();
        Spinner scene = screen.findViewById(R.id.spinner_scene);
        scene.setSelection(2); // PK: its defaults (360P, 900, 300) load
        // Lets the scene change load that scene's defaults into the other spinners.
        ShadowLooper.idleMainLooper();
        assertEquals("360P", ((Spinner) screen.findViewById(R.id.spinner_resolution)).getSelectedItem());
        ((Spinner) screen.findViewById(R.id.spinner_bitrate)).setSelection(11); // 1200
        // Lets the bitrate selection take effect before submitting.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_submit).performClick();
        // The array read back holds 1200 in the bitrate slot that was changed, while the other two
        // entries keep what the PK scene loaded.
        assertArrayEquals(new int[]{108, 1200, 300},
                VideoEncoderConfig.getVideoEncoderParam(true, TrtcCloudConstants.VideoEncMode.PK));
    }
}
