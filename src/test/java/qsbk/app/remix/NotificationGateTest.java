package qsbk.app.remix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import im.cache.UserCache;
import qsbk.app.message.IMKit;
import qsbk.app.message.chat.ChatSendTest;
import qsbk.app.remix.ui.MainActivity;
import server.LocalServer;
import testing.TestEnv;

/** AppController keeps the new-message banners off while the Message tab or a chat is in front: a chat message or a push that arrives then shows none; in front of another screen both show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationGateTest {
    @Rule public TestEnv env = new TestEnv();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logout() {
        IMKit.logout();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // delivers what is posted (an undelivered postValue blocks later ones)
        clearBanners();
    }

    /** The push banner's manager outlives a test's application: its banner and window manager go with it. */
    public static void clearBanners() {
        qsbk.app.remix.ui.widget.overlay.MessageOverlayWindowManager.getInstance().dismiss();
        qsbk.app.remix.ui.widget.overlay.MessageOverlayWindowManager.getInstance().mWindowManager = null;
        qsbk.app.remix.ui.widget.overlay.IMMessageOverlayWindowManager.getInstance().dismiss();
    }

    private void chat(String id, LocalServer.Account from, LocalServer.Account to, String text) {
        env.server.im().deliver(String.valueOf(to.id), "{\"type\":1,\"client_id\":\"" + id + "\",\"fid\":\"" + from.id + "\",\"tid\":\"" + to.id
                + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"data\":{\"content\":\"" + text + "\"}}");
    }

    /** What the push service does when a notification reaches the device: hands it to the app's receiver. */
    public static void push(String text) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("kind", "arrived")
                .putExtra("payload", new MiPushMessage("{\"type\":\"article_vote\",\"message\":\"" + text + "\"}", "title", null, null)));
    }

    /** Whether a new-message banner (a window of its own) shows this text. */
    private static boolean banner(String text) {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            View content = v.findViewById(R.id.content);
            if (v.findViewById(R.id.tv_living) != null && content instanceof TextView && text.contentEquals(((TextView) content).getText())) return true;
        }
        return false;
    }

    /** Whether a banner with one of these texts shows within 2 s (a banner goes again after a few seconds). */
    public static boolean shows(String... texts) {
        long from = System.currentTimeMillis();
        boolean[] seen = new boolean[1];
        await(() -> java.util.Arrays.stream(texts).anyMatch(NotificationGateTest::banner) && (seen[0] = true) || System.currentTimeMillis() - from > 2000);
        return seen[0];
    }

    @Test
    public void bannersStayOffWhileTheMessageTabOrAChatIsInFront() {
        LocalServer.Account me = env.login("13800000131", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000132", "friend", 0);
        LocalServer.Account other = env.server.addAccount("13800000133", "other", 0);
        Robolectric.setupContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class); // created at the start: it tracks the screen in front
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "message")).setup().visible();
        IMKit.login();
        assertTrue(await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        chat("g-0", other, me, "hello");
        assertTrue("the message tab lists the chat and looks its sender up", await(() -> UserCache.INSTANCE.get(String.valueOf(other.id)) != null));
        chat("g-1", other, me, "on the message tab");
        push("a like on the message tab");
        assertFalse(shows("on the message tab", "a like on the message tab"));

        ChatSendTest.open(friend.id);
        chat("g-2", other, me, "in a chat");
        push("a like in a chat");
        assertFalse(shows("in a chat", "a like in a chat"));

        Robolectric.buildActivity(Activity.class).setup(); // another screen comes in front
        chat("g-3", other, me, "elsewhere");
        push("a like elsewhere");
        boolean[] seen = new boolean[2];
        assertTrue("both banners show", await(() -> (seen[0] |= banner("elsewhere")) & (seen[1] |= banner("a like elsewhere"))));
    }

    /** A viewer entering a room: the push banner in front goes as the room comes in front (AppController); the viewer's room keeps later ones on. */
    @Test
    public void aRoomComingInFrontTakesThePushBannerAway() {
        LocalServer.Account anchor = env.server.addAccount("13800000135", "anchor", 0);
        env.login("13800000134", "viewer", 0);
        Robolectric.setupContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class);
        Robolectric.buildActivity(Activity.class).setup();
        push("a like before the room");
        assertTrue("the banner shows", await(() -> banner("a like before the room")));
        org.robolectric.android.controller.ActivityController<?> room = Robolectric.buildActivity(qsbk.app.live.ui.LivePullActivity.class, new Intent(app, qsbk.app.live.ui.LivePullActivity.class)
                .putExtra("live", TestEnv.listed(env.server.openRoom(anchor.id, "evening show")))).setup();
        assertFalse("gone as the room comes in front", banner("a like before the room"));
        push("a like in the room");
        assertTrue("a later one shows over the viewer's room", shows("a like in the room"));
        room.pause().stop().destroy();
    }
}
