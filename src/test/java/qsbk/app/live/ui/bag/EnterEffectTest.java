/*
 * Follows a mount from purchase to its enter animation. A first visit to the room syncs the gift
 * config and fetches the enter_201 video, and is then torn down. The store, opened by route, sells
 * the flying car, which takes the rider from 400 coins to 100. The backpack then wears it, and the
 * cached video is given a five-second duration in the shadow retriever. Only after that does a
 * second entry to the room run and show the rider's animation.
 */
package qsbk.app.live.ui.bag;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;

import app.config.GiftResCache;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LiveRouteTest;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** A mount bought in the store (/live/store) and worn from the backpack plays its enter animation when its owner enters a room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterEffectTest {
    @Rule public TestEnv env = new TestEnv();

    /** The buy/use button of the shown row titled title, or null. */
    private static View button(Activity screen, String title) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // title, ignoring case. The first shown match whose parent holds a tv_buy gives that
        // button.
        ArrayList<View> names = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(names, title, View.FIND_VIEWS_WITH_TEXT);
        for (View name : names) if (name.isShown() && ((View) name.getParent()).findViewById(R.id.tv_buy) != null) return ((View) name.getParent()).findViewById(R.id.tv_buy);
        return null;
    }

    /**
     * The room's listed form goes in as the live extra, and the controller is returned so a caller
     * can still drive the lifecycle. The method waits until the server counts one socket in the
     * room.
     */
    private ActivityController<LivePullActivity> enter(LocalServer.Room room) {
        ActivityController<LivePullActivity> live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> env.server.room().count(room.id) == 1));
        return live;
    }

    @Test
    public void boughtMountPlaysWhenItsOwnerEntersARoom() {
        LocalServer.Account anchor = env.server.addAccount("13800000072", "anchor", 0);
        LocalServer.Account me = env.login("13800000071", "rider", 400);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        ActivityController<LivePullActivity> before = enter(room); // an earlier visit synced the gift config and the mounts' videos
        assertTrue("the mount's enter video is in place", TestEnv.await(() -> GiftResCache.instance().isGiftResDownloaded("enter_201")));
        // Destroying the first visit closes its socket. The wait for a count of 0 makes sure the
        // second entry's count of 1 comes from the new socket.
        before.pause().stop().destroy();
        assertTrue(TestEnv.await(() -> env.server.room().count(room.id) == 0));

        // The store is built from the intent its route starts, so it receives the route's extras
        // just as written.
        Activity store = Robolectric.buildActivity(MarketActivity.class, LiveRouteTest.route("/live/store?tab=1")).setup().get();
        View[] buy = new View[1];
        assertTrue("the store's mounts list the flying car", TestEnv.await(() -> (buy[0] = button(store, "flying car")) != null));
        buy[0].performClick();
        assertTrue("a paid dialog asks to confirm", TestEnv.await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // 400 coins less the flying car's price leave 100, so the purchase cost 300.
        assertTrue("the stand-in takes the price", TestEnv.await(() -> me.coins == 100));
        Activity bag = Robolectric.buildActivity(BagActivity.class, LiveRouteTest.route("/live/bag?tab=1")).setup().get();
        assertTrue("the backpack holds it", TestEnv.await(() -> (buy[0] = button(bag, "flying car")) != null));
        buy[0].performClick();
        // The worn mount id must be 201, the same id as the enter_201 video fetched on the first
        // visit.
        assertTrue("the stand-in marks it worn", TestEnv.await(() -> env.server.part(GiftApi.class).wornMount(me.id) == 201));

        // the device reads the video as five seconds long
        ShadowMediaMetadataRetriever.addMetadata(GiftResCache.instance().getGiftResPath("enter_201"), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // A fresh entry, with the mount now worn, is what sets off the animation check below.
        LivePullActivity live = enter(room).get();
        assertTrue("the room plays the rider's enter animation", TestEnv.await(() ->
                live.mUserEnterAnimView.getVisibility() == View.VISIBLE && !live.mUserEnterAnimView.isAvailable()));
    }
}
