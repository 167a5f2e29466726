package app.arouter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.live.starter.LaunchConfigHelper;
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
        AtomicReference<Postcard> interrupted = new AtomicReference<>();
        // a new install has no launch config yet: the interceptor turns the route to the check screen and stops there
        ARouter.getInstance().build("/home/tab").setTimeout(1).navigation(app, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                interrupted.set(postcard);
            }
        });
        assertTrue(TestEnv.await(() -> interrupted.get() != null));
        assertEquals("/home/tabvalid", interrupted.get().getPath());
        assertEquals(MainVerifyActivity.class, interrupted.get().getDestination());
        assertNull(shadowOf(app).getNextStartedActivity());

        // with the config fetched, /home/tab opens the main screen and refreshes the config in the background
        LaunchConfigHelper.update(app);
        assertTrue(TestEnv.await(() -> LaunchConfigHelper.getMainEntryClass(app) == MainActivity.class));
        int fetched = env.server.received("/v1/launch/config").size();
        ARouter.getInstance().build("/home/tab").navigation(app);
        assertTrue(TestEnv.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(TestEnv.await(() -> env.server.received("/v1/launch/config").size() > fetched));
    }
}
