package qsbk.app.live.ui;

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

import app.config.ConfigManager;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.R;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** A big gift leaves a box in the room (118); a tap opens it (130) and shows what it gave (131). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigGiftBoxTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aBigGiftLeavesABoxThatGivesRoses() {
        GiftApi gifts = env.server.part(GiftApi.class);
        gifts.boxSeconds = 0;
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account me = env.login("13800000001", "viewer", 100);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        CommonVideo video = TestEnv.listed(room);
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video)).setup().get();
        assertTrue(TestEnv.await(() -> env.server.room().count(room.id) == 1));
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(3) != null));

        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(3), live.getAnchor(), 1); // a rocket, 100 coins
        assertTrue("box shown", TestEnv.await(() -> {
            View box = live.findViewById(R.id.container_big_gift_box_content);
            return box != null && box.isShown() && box.isEnabled();
        }));
        live.findViewById(R.id.container_big_gift_box_content).performClick();
        assertTrue("opened", TestEnv.await(() -> "x10".equals(((TextView) live.findViewById(R.id.tv_gift_box_card_desc)).getText().toString())));
        assertEquals("rose", ((TextView) live.findViewById(R.id.tv_gift_box_card_name)).getText().toString());
        assertTrue(gifts.boxOpeners.get(1L).contains(me.id));
    }
}
