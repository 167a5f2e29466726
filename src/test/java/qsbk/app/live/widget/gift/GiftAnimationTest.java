package qsbk.app.live.widget.gift;

import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.List;

import app.config.ConfigManager;
import app.config.GiftResCache;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.barrage.GiftVapAnimView;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** A big gift whose animation the config names as an alpha video: downloaded with the config, played in the room on the player (own class: the gift config is kept for the process, and this one differs). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftAnimationTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aBigGiftPlaysItsDownloadedAlphaVideoInTheRoom() {
        env.server.part(GiftApi.class).alphaVideoGifts.add(3L); // the rocket's big animation is an alpha video
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account me = env.login("13800000001", "viewer", 200);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(3) != null));
        assertTrue("the rocket's video is downloaded", TestEnv.await(() -> GiftResCache.instance().isGiftResDownloaded("alphaVideoId_3")));
        // the device reads the video as three seconds long
        ShadowMediaMetadataRetriever.addMetadata(GiftResCache.instance().getGiftResPath("alphaVideoId_3"), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        List<GiftVapAnimView> started = TestEnv.added(live.mLargeGiftAnimLayout, GiftVapAnimView.class); // the players the room starts (the app's clock may leap while it plays)
        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(3), live.getAnchor(), 1);
        assertTrue("the room starts the rocket's video on the player", TestEnv.await(() -> !started.isEmpty()));
        assertTrue("the rocket is paid", TestEnv.await(() -> me.coins == 100));
        // the player reports the end only once it has opened the downloaded file (a missing one fails and stays up)
        assertTrue("it goes when the video ends", TestEnv.await(() -> started.get(0).getVisibility() == View.GONE));
    }
}
