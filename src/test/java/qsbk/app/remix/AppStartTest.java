package qsbk.app.remix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;


import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.ReviewChecker;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainVerifyActivity;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The launcher: AppController, the splash with its privacy dialog, the launch-config check, the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Starts the activity an intent names, as Android would, and lets its work run. */
    public static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and the app's background work) until the activity starts another one. */
    public static Intent nextStarted(Activity from) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return null;
    }

    /** The launcher icon tapped on a first run: the privacy dialog accepted, then on to the main screen. */
    public static MainActivity launch(LocalServer server) throws Exception {
        Activity splash = TestEnv.launcher();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on the first run", privacy);
        privacy.findViewById(R.id.tv_protocol_agree).performClick();
        // the splash's review check answers before its 3 s are up (real time, the clock held)
        for (int i = 0; i < 500 && ReviewChecker.sLastCheckTime == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        Intent next = nextStarted(splash);
        assertNotNull("splash leads on", next);
        if (MainVerifyActivity.class.getName().equals(next.getComponent().getClassName())) {
            // the launch config was not fresh yet: the check screen fetches it first
            next = nextStarted(start(next));
            assertNotNull("the launch config is checked, then the main screen opens", next);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.received("/v1/launch/config").size() > 0);
        MainActivity main = (MainActivity) start(next);
        // the check screen, finishing as the task's root, routes to /home/tab too: the single-task main screen again
        for (Intent again; (again = shadowOf(main).peekNextStartedActivity()) != null
                && MainActivity.class.getName().equals(again.getComponent().getClassName()); ) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    @Test
    public void launcherLeadsToMainScreenWithTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        env.login("13800000001", "viewer", 100);

        MainActivity main = launch(env.server);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("a tab page is shown", main.getSupportFragmentManager().getFragments().size() > 0);
        ScreenDump.write(main, "start");
        assertEquals("the splash reported the launch once", 1, env.server.part(ShellApi.class).launches);

        Postcard home = ARouter.getInstance().build("/home/tab");
        LogisticsCenter.completion(home);
        assertEquals("the app's routes are registered", MainActivity.class, home.getDestination());
    }
}
