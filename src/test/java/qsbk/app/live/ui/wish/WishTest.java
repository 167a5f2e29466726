package qsbk.app.live.ui.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.config.ConfigManager;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** The anchor's wish list in a room: gifts of the wish move its progress (160), which the room's wish label shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WishTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void heartsForTheWishShowItsProgress() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 100);
        GiftApi gifts = env.server.part(GiftApi.class);
        gifts.wishes.put(anchor.id, List.of(TestEnv.map("gid", 2L, "cnt", 5L, "rwd", "a song", "progress_cnt", 0L))); // five hearts wished for
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup().get();
        assertTrue(TestEnv.await(() -> env.server.room().count(room.id) == 1 && ConfigManager.instance().getGiftDataById(2) != null));

        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 2);
        View label = live.findViewById(R.id.wish_anchor_view_container);
        assertTrue("the wish label shows the progress", TestEnv.await(() -> {
            TextView progress = label.findViewById(R.id.tv_wish_progress_desc);
            return progress != null && "Wish 2/5".contentEquals(progress.getText()) && label.isShown();
        }));
        assertEquals(2L, gifts.wishes.get(anchor.id).get(0).get("progress_cnt"));
    }
}
