package qsbk.app.remix.ui.widget.overlay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import qsbk.app.ovo.OvoHelper;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.SplashActivity;
import server.OvoApi;
import testing.TestEnv;

/** An online 1v1 anchor who leaves the app gets its bubble over other apps; a tap on it opens the app again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OvoBubbleTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void onlineAnchorInBackgroundGetsTheBubbleAndATapOpensTheApp() {
        OvoApi ovo = env.server.part(OvoApi.class);
        ovo.online(ovo.addAnchor(env.login("13800000121", "anna", 0), 10));
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("the main screen loads her 1v1 room", TestEnv.await(OvoHelper::isOnlineAnchor));

        main.pause().stop(); // the home key: no screen of the app is left started
        View bubble = OvoOverlayWindowManager.getInstance().mOverlayView;
        assertTrue("the bubble shows", bubble != null && TestEnv.await(bubble::isAttachedToWindow));

        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue("a tap opens the app", TestEnv.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertTrue("and takes the bubble away", TestEnv.await(() -> !bubble.isAttachedToWindow()));
    }
}
