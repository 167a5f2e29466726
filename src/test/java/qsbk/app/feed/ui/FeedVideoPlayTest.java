/*
 * Drives the feed's featured list end to end against the test environment's local server. It seeds
 * one video post and opens the list in a bare host activity, then taps the row's player. It builds
 * the play activity from the intent that tap started, opens the gift box and sends its first gift.
 * The server account, the app's stored balance and the gift config are all set up before any
 * screen is built. The final checks read the server's own record of the viewer's coins, not the
 * app's view of them.
 */
package qsbk.app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.config.ConfigManager;
import app.live.starter.AccountManager;
import qsbk.app.feed.R;
import qsbk.app.feed.ui.list.FeedHotListFragment;
import server.LocalServer;
import testing.TestEnv;

/** A tap on a video row of the feed tab plays the video full screen; a gift from its gift box is paid from the server's balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedVideoPlayTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh rule
     * holding the local server and the login helper.
     */
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void videoPlaysAndGiftIsPaid() {
        // The author starts with zero coins; only the viewer's coins are checked later.
        LocalServer.Account author = env.server.addAccount("13800000081", "filmer", 0);
        // The viewer logs in with 100 coins, and that 100 is the base the gift's price is measured
        // from below.
        LocalServer.Account viewer = env.login("13800000082", "viewer", 100);
        AccountManager.getInstance().setBalance(viewer.coins, 0); // the stored balance the app checks before a send
        // One post with id 9, no pictures and a single video entry; its source URL is what the
        // play screen must report.
        env.server.feeds.add(TestEnv.map("id", 9L, "content", "a video", "author", env.server.user(author, author), "created_at",
                String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0, "pic_urls", List.of(),
                "video_urls", List.of(TestEnv.map("source", "http://static.example/9.mp4", "thumbnail", "http://static.example/9.jpg"))));

        ConfigManager.instance().updateConfigInfo(); // the gift config, as the app's start loads it
        // Waits until gift 1 can be looked up, so the config load has finished before any screen
        // is built.
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(1) != null));
        // A plain FragmentActivity hosts the list, so the fragment runs without the main screen
        // around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedHotListFragment list = new FeedHotListFragment();
        // commitNow attaches the fragment synchronously, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        // The list fills after the server replies; exactly one row, the seeded post, must appear.
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        // Nothing lays the RecyclerView out here, so it is measured and laid out at 1080 by 1920
        // by hand; findViewHolderForAdapterPosition returns null for rows that were never laid
        // out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_video).performClick();
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept the moment
        // it is seen.
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        // Robolectric records started activities but does not launch them, so the play screen is
        // built from the recorded intent.
        FeedVideoPlayActivity play = Robolectric.buildActivity(FeedVideoPlayActivity.class, started[0]).setup().get();
        assertEquals("http://static.example/9.mp4", play.mVideo.getVideoUrl());
        assertEquals("filmer", play.mUsername.getText().toString());

        play.findViewById(R.id.feed_video_gift).performClick();
        assertTrue("the gift box opens", play.isGiftBoxVisible());
        RecyclerView gifts = play.mGiftBox.findViewById(R.id.gift_recycler);
        assertTrue("the box lists the gifts", TestEnv.await(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() > 0));
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1080, 800);
        // The first gift is selected before the send button is pressed.
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        play.mGiftBox.findViewById(R.id.btn_send_gift).performClick();
        // Waits on the server's copy of the viewer's account, which must drop below the starting
        // 100.
        assertTrue("the server takes the gift's price", TestEnv.await(() -> env.server.accounts.get(viewer.id).coins < 100));
        // The price is the amount the server deducted: a gift priced 10 would leave 90 coins,
        // giving 100 - 90 = 10.
        long price = 100 - env.server.accounts.get(viewer.id).coins;
        assertEquals(play.mCurrentGift.price, price);
        // Waits, because the box closes only after the send has gone through.
        assertTrue("the box closes after the send", TestEnv.await(() -> !play.isGiftBoxVisible()));
    }
}
