/*
 * Enters a live room built from an intent carrying the listed room, with the server's free-gift
 * wait set to zero, and waits until the free gift view is shown and enabled. One tap should set
 * the view's count to 1 and the server's record for this viewer to 1.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.core.model.CommonVideo;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** Entering a room starts its free gift round (71); once it is over a tap takes the gift (73) and the next round starts (72). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeGiftTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aTapTakesTheFreeGiftOfTheRound() {
        GiftApi gifts = env.server.part(GiftApi.class);
        // Zero seconds makes the round end at once, so the view can become enabled without
        // waiting.
        gifts.freeGiftSeconds = 0;
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account me = env.login("13800000001", "viewer", 100);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        CommonVideo video = TestEnv.listed(room);
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video)).setup().get();
        assertTrue("round started", TestEnv.await(() -> live.mFreeGiftView.isShown() && live.mFreeGiftView.isEnabled()));

        live.mFreeGiftView.performClick();
        assertTrue("taken", TestEnv.await(() -> "1".equals(live.mFreeGiftView.mCountTextView.getText().toString())));
        // freeGifts maps a user id to an array whose first element the test expects to be 1 after
        // one take.
        assertEquals(1, gifts.freeGifts.get(me.id)[0]);
    }
}
