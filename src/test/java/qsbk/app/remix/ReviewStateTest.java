/*
 * Drives a first launch while the local server answers the review check with "in review" and
 * offers a newer release. It then checks that the review endpoint was called, that ReviewChecker
 * holds the in-review flag and that no upgrade request reached the server.
 */
package qsbk.app.remix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.ReviewChecker;
import server.ShellApi;
import testing.TestEnv;

/** While the server's review check says "in review", the review state holds: no update check is made. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewStateTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void inReviewTheUpdateCheckStaysOff() throws Exception {
        env.login("13800000001", "viewer", 0);
        env.server.review = 1;
        env.server.part(ShellApi.class).releaseVersion = "9.0.0";
        AppStartTest.launch(env.server);
        // Five seconds of main-looper time let any delayed update check fire, so a zero count of
        // upgrade requests means none was made, not just none yet.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(env.server.received("/v1/review/mask/info").size() > 0);
        assertTrue(ReviewChecker.sInReview);
        assertEquals("no update check while in review", 0, env.server.received("/v1/upgrade").size());
    }
}
