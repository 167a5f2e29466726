package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.remix.ui.share.ShareActivity;
import server.LocalServer;
import testing.TestEnv;

/** Entering a room through LiveRoomInterceptor: by its anchor id alone, and with an extra action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRouteTest {
    @Rule public TestEnv env = new TestEnv();
    private LocalServer.Account anchor, viewer;
    private LocalServer.Room room;

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    private void openRoom() {
        anchor = env.server.addAccount("13800000062", "anchor", 0);
        viewer = env.login("13800000061", "viewer", 100);
        room = env.server.openRoom(anchor.id, "evening show");
    }

    private LivePullActivity joined(Intent intent) {
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> env.server.room().count(room.id) == 1));
        return live;
    }

    /** Follows a route as ARouter does (interceptors run off the main thread) to the activity it starts; the clock runs at about real speed. */
    public static Intent route(String uri) {
        // this test's application: ARouter keeps the context it was first set up with, an earlier test's
        ARouter.getInstance().build(Uri.parse(uri)).navigation(RuntimeEnvironment.getApplication());
        Intent started = null;
        for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
                // keep waiting
            }
        }
        return started;
    }

    /** The hot-live entry (/live/hot/detail, position 1) opens the top room by its anchor id alone; its socket joins that room. */
    @Test
    public void hotPositionOpensTheTopRoomByAnchorId() {
        openRoom();
        Intent intent = route("/live/hot/detail");
        assertEquals(String.valueOf(anchor.id), intent.getStringExtra("userId"));
        assertTrue("no live extra: the room is looked up by its anchor", intent.getSerializableExtra("live") == null);
        assertEquals(room.id, joined(intent).getRoomId());
    }

    /** /live/follow?userId= enters the anchor's room and follows the anchor there. */
    @Test
    public void followRouteEntersTheRoomAndFollows() {
        openRoom();
        Intent intent = route("/live/follow?userId=" + anchor.id);
        assertEquals("follow", intent.getStringExtra("next"));
        joined(intent);
        assertTrue("the server stores the follow", TestEnv.await(() -> viewer.follows.contains(anchor.id)));
    }

    /** /live/share?userId= enters the anchor's room and opens the share page of that room. */
    @Test
    public void shareRouteOpensTheRoomsShare() {
        openRoom();
        joined(route("/live/share?userId=" + anchor.id));
        Intent share = TestEnv.started(ShareActivity.class);
        assertEquals(room.id, ((CommonVideo) share.getSerializableExtra("article")).roomId);
    }

    /** /live/gift/wall?userId=&url=<gift id> enters the anchor's room with the gift box open. */
    @Test
    public void giftWallRouteOpensTheGiftBox() {
        openRoom();
        LivePullActivity live = joined(route("/live/gift/wall?userId=" + anchor.id + "&url=2"));
        assertTrue("the gift box shows", TestEnv.await(() -> live.mGiftBox.isShowing()));
    }

    /** /live/web?userId=&url= enters the anchor's room and opens the page, told which room it is over. */
    @Test
    public void webRouteOpensThePageOverTheRoom() {
        openRoom();
        joined(route("/live/web?userId=" + anchor.id + "&url=" + Uri.encode("https://act.service.example/page")));
        String url = TestEnv.started(WebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://act.service.example/page?f=live&mc_source=") && url.endsWith("&mc_uid=" + anchor.id));
    }

    /** /live/web/full?userId=&url= (trans_web) enters the anchor's room and opens the page full screen over it, told which room it is over. */
    @Test
    public void fullWebRouteOpensThePageFullScreenOverTheRoom() {
        openRoom();
        joined(route("/live/web/full?userId=" + anchor.id + "&url=" + Uri.encode("https://act.service.example/page")));
        String url = TestEnv.started(FullScreenWebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://act.service.example/page?f=live&mc_source=") && url.endsWith("&mc_uid=" + anchor.id));
    }
}
