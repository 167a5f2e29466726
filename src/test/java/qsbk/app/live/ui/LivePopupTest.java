package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.R;
import qsbk.app.live.widget.LivePicDialog;
import server.LiveApi;
import server.LocalServer;
import testing.TestEnv;

/** The room's web popups: the first-recharge offer of the room entry, the room's web popup (61) and its picture dialog (221). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePopupTest {
    @Rule public TestEnv env = new TestEnv();

    private static Intent page(Class<?> type) {
        Intent web = LiveRouteTest.next(type);
        assertNotNull(type.getSimpleName() + " opens", web);
        return web;
    }

    @Test
    public void roomPopupsOpenTheirPages() {
        LocalServer server = env.server;
        LocalServer.Account anchor = server.addAccount("13800000082", "anchor", 0);
        env.login("13800000081", "viewer", 0); // no paid recharge yet, and no paid balance to take the offer away
        LocalServer.Room room = server.openRoom(anchor.id, "evening show");
        String firstCharge = "https://act.service.example/first-charge.html";
        server.part(LiveApi.class).firstChargePage = firstCharge;
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup().get();
        assertEquals("the room entry's first-recharge page pops up", firstCharge, page(FullScreenWebActivity.class).getStringExtra("url"));
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));

        String popup = "https://act.service.example/popup.html";
        server.room().push(room.id, TestEnv.map("p", 61, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("e", popup, "t", 5)));
        assertEquals("the room's web popup opens full screen", popup, page(FullScreenWebActivity.class).getStringExtra("url"));

        String noble = "https://act.service.example/noble-week.html";
        server.room().push(room.id, TestEnv.map("p", 221, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("b", "https://static.service.example/pic/week.png", "rt", "web", "ru", noble)));
        assertTrue("the picture dialog shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof LivePicDialog));
        Dialog pic = ShadowDialog.getLatestDialog();
        pic.findViewById(R.id.bg_container).performClick();
        assertEquals("a tap on it opens its page", noble, page(WebActivity.class).getStringExtra("url"));
        assertTrue("and closes it", !pic.isShowing());
    }
}
