/*
 * Checks the floating mini window that keeps a live room playing after the viewer leaves it for
 * another screen of the app. The anchor's TRTC client enters the room and starts its preview,
 * LivePullActivity opens the room, and the test waits for the first frame's size. With overlay
 * drawing allowed, the room screen is paused, the level screen is started and the room screen is
 * stopped. LiveOverlayWindowManager's overlay view must then be attached, visible and playing the
 * room's stream, which it fetches from the server's flv path. A tap on the window must bring back
 * LivePullActivity for the same room and detach the window.
 */
package qsbk.app.remix.ui.widget.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LiveRouteTest;
import qsbk.app.live.ui.LiveUserLevelActivity;
import qsbk.app.stream.widget.player.LiveAutoPlayVideoView;
import server.LocalServer;
import testing.TestEnv;

/** Leaving a playing room for another screen of the app shows the room playing in the mini window; a tap on it returns to the room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveOverlayTest {
    /**
     * A new environment is built for each test method.
     */
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void roomLeftForAnotherScreenPlaysInTheMiniWindowAndATapReturns() {
        LocalServer.Account anchor = env.server.addAccount("13800000052", "anchor", 0);
        env.login("13800000051", "viewer", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        // the anchor's client sends its camera into the room
        TRTCCloudDef.TRTCParams sender = new TRTCCloudDef.TRTCParams();
        sender.userId = String.valueOf(anchor.id);
        sender.strRoomId = String.valueOf(room.id);
        // Entering with the anchor's id and the room's id in the live scene supplies the frames
        // that the viewer's screen waits for below.
        TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).enterRoom(sender, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).startLocalPreview(true, null);

        // TestEnv.listed turns the server room into the entry passed under the "live" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room));
        ActivityController<LivePullActivity> roomScreen = Robolectric.buildActivity(LivePullActivity.class, intent).setup();
        LivePullActivity live = roomScreen.get();
        assertTrue("the anchor's first frame gives the video size", TestEnv.await(() -> live.mVideoWidth > 0 && live.mVideoHeight > 0));

        // Overlay drawing is allowed before the room is left, so the mini window has permission to
        // show.
        ShadowSettings.setCanDrawOverlays(true);
        Intent level = LiveRouteTest.route("/live/level");
        // Pause, start the level screen, then stop follows the order Android uses when another
        // activity of the app opens on top.
        roomScreen.pause();
        Robolectric.buildActivity(LiveUserLevelActivity.class, level).setup();
        roomScreen.stop();

        LiveOverlayWindowManager overlay = LiveOverlayWindowManager.getInstance();
        // The overlay view is read by reflection from the manager's private field and stays null
        // if no window was created.
        View window = ReflectionHelpers.getField(overlay, "mOverlayView");
        assertTrue("the mini window shows", window != null && TestEnv.await(window::isAttachedToWindow) && window.getVisibility() == View.VISIBLE);
        LiveAutoPlayVideoView video = ReflectionHelpers.getField(window, "mVideoView");
        assertTrue("it plays the room's stream", TestEnv.await(() -> video.mVideoPlayer != null && video.mVideoPlayer.isPlaying()));
        // At least one request for the room's flv stream path must have reached the server.
        assertTrue(env.server.received("/live/" + room.streamId + ".flv").size() > 0);

        // A down and an up at the same point 50 ms apart make a tap, not a drag.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        LivePullActivity back = TestEnv.next();
        assertEquals("a tap returns to the room", room.id, back.mLive.roomId);
        // After the tap the window must detach.
        assertTrue("the window closes", TestEnv.await(() -> !window.isAttachedToWindow()));
    }
}
