package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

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

import app.config.ConfigManager;
import app.live.LiveActivityHelper;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveCommentMessage;
import qsbk.app.stream.model.LiveMessage;
import server.LocalServer;
import testing.TestEnv;

/** Watching a live room: the room's socket joins the room server, others' comments show, a gift is paid from the server balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomTest {
    @Rule public TestEnv env = new TestEnv();
    private LocalServer server;
    private LocalServer.Account anchor, viewer;
    private LocalServer.Room room;

    @After
    public void leaveRoom() {
        LiveBaseActivity living = LiveActivityHelper.getLivingActivity();
        if (living != null) living.finish(); // tests of this class share the process
    }

    /** A logged-in viewer (100 coins) and an anchor with an open room. */
    private void openRoom() {
        server = env.server;
        anchor = server.addAccount("13800000002", "anchor", 0);
        viewer = env.login("13800000001", "viewer", 100);
        room = server.openRoom(anchor.id, "evening show");
    }

    /** A logged-in viewer (100 coins) opens the anchor's open room as the live list does ("/live/detail" with "live"). */
    private LivePullActivity enterRoom() throws Exception {
        openRoom();
        CommonVideo video = new CommonVideo();
        video.id = video.roomId = room.id;
        video.streamId = room.streamId;
        video.status = 1;
        video.author = new User();
        video.author.id = video.author.originId = anchor.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video);
        return joined(intent);
    }

    private LivePullActivity joined(Intent intent) {
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));
        return live;
    }

    /** Follows a route as ARouter does (interceptors run off the main thread) to the activity it starts; the clock runs at about real speed. */
    public static Intent route(String uri) {
        ARouter.getInstance().build(Uri.parse(uri)).navigation();
        Intent started = null;
        for (int i = 0; i < 1000 && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
                // keep waiting
            }
        }
        return started;
    }

    @Test
    public void viewerJoinsRoomAndSeesOthersComment() throws Exception {
        LivePullActivity live = enterRoom();
        server.room().push(room.id, TestEnv.map("p", 1, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("m", "hello everyone", "u", TestEnv.map("n", "anchor", "a", "", "l", 1))));
        assertTrue("the comment shows in the message list", TestEnv.await(() -> {
            for (LiveMessage m : live.mLiveMessages)
                if (m instanceof LiveCommentMessage && "hello everyone".equals(((LiveCommentMessage) m).getLiveMessageContent().msg)) return true;
            return false;
        }));
    }

    @Test
    public void giftIsPaidFromTheServerBalance() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the gift config is loaded", TestEnv.await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        GiftData heart = ConfigManager.instance().getGiftDataById(2);
        live.mGiftSendPresenter.sendGift(heart, live.getAnchor(), 2);
        assertTrue("the server takes 2 x 10 coins", TestEnv.await(() -> server.accounts.get(viewer.id).coins == 80));
        assertEquals(20, server.rooms.get(room.id).received);
        assertTrue("the app shows the new balance", TestEnv.await(() -> live.mGiftBox != null
                && "80".contentEquals(((TextView) live.mGiftBox.findViewById(R.id.tv_game_balance)).getText())));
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
}
