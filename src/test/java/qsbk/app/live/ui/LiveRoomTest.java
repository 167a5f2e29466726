package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.ConfigManager;
import app.live.starter.AccountManager;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveCommentMessage;
import qsbk.app.stream.model.LiveMessage;
import server.LocalServer;

/** Watching a live room: the room's socket joins the room server, others' comments show, a gift is paid from the server balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomTest {
    private LocalServer server;
    private LocalServer.Account anchor, viewer;
    private LocalServer.Room room;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
        server.start();
        System.setProperty("app.local.server", server.url());
        // the device is online (Robolectric's default network has no internet capability)
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private static java.util.Map<String, Object> map(Object... kv) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A logged-in viewer (100 coins) opens the anchor's open room as the live list does ("/live/detail" with "live"). */
    private LivePullActivity enterRoom() throws Exception {
        anchor = server.addAccount("13800000002", "anchor", 0);
        viewer = server.addAccount("13800000001", "viewer", 100);
        User me = new User();
        me.id = me.originId = viewer.id;
        me.name = viewer.name;
        AccountManager.getInstance().setUser(me);
        AccountManager.getInstance().setToken(viewer.token);
        room = server.openRoom(anchor.id, "evening show");
        CommonVideo video = new CommonVideo();
        video.id = video.roomId = room.id;
        video.streamId = room.streamId;
        video.status = 1;
        video.author = new User();
        video.author.id = video.author.originId = anchor.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video);
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room's socket joins the room", await(() -> server.room().count(room.id) == 1));
        return live;
    }

    @Test
    public void viewerJoinsRoomAndSeesOthersComment() throws Exception {
        LivePullActivity live = enterRoom();
        server.room().push(room.id, map("p", 1, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", map("m", "hello everyone", "u", map("n", "anchor", "a", "", "l", 1))));
        assertTrue("the comment shows in the message list", await(() -> {
            for (LiveMessage m : live.mLiveMessages)
                if (m instanceof LiveCommentMessage && "hello everyone".equals(((LiveCommentMessage) m).getLiveMessageContent().msg)) return true;
            return false;
        }));
    }

    @Test
    public void giftIsPaidFromTheServerBalance() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the gift config is loaded", await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        GiftData heart = ConfigManager.instance().getGiftDataById(2);
        live.mGiftSendPresenter.sendGift(heart, live.getAnchor(), 2);
        assertTrue("the server takes 2 x 10 coins", await(() -> server.accounts.get(viewer.id).coins == 80));
        assertEquals(20, server.rooms.get(room.id).received);
        assertTrue("the app shows the new balance", await(() -> live.mGiftBox != null
                && "80".contentEquals(((TextView) live.mGiftBox.findViewById(R.id.tv_game_balance)).getText())));
    }
}
