package app.arouter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainVerifyActivity;
import testing.TestEnv;

/** /home/tab passes HomeTabInterceptor only with a fresh launch config; a stale one turns the route to /home/tabvalid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabInterceptorTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void homeTabNeedsAFreshLaunchConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // a new install has no launch config yet: a screen going home reaches the check screen, which fetches it and opens the main screen with the route's extras
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/home/tab").withString("tab", "me").navigation(screen);
        assertTrue(TestEnv.next() instanceof MainVerifyActivity);
        assertEquals("me", TestEnv.started(MainActivity.class).getStringExtra("tab"));

        // with the config fetched, /home/tab opens the main screen and refreshes the config in the background
        int fetched = env.server.received("/v1/launch/config").size();
        ARouter.getInstance().build("/home/tab").navigation(app);
        assertTrue(TestEnv.started(MainActivity.class) != null);
        assertTrue(TestEnv.await(() -> env.server.received("/v1/launch/config").size() > fetched));
    }
}
