/*
 * Opens videos through the push route and checks, against the local server, that playback, the
 * author, likes, gifts, reports and deletes all reach the server. Each open goes through open(),
 * which navigates the route and takes the fragment tagged feed out of the new FeedActivity.
 * video() builds the server's record of a video with urls under the server's own address.
 * Share-panel actions go through confirmLastShareItem, and resetTaps clears both double-click
 * guards so taps in quick succession are not swallowed.
 */
package qsbk.app.remix.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.config.AppServices;
import app.config.ConfigManager;
import app.live.starter.AccountManager;
import qsbk.app.remix.ui.CommentActivity;
import qsbk.app.remix.ui.share.ShareActivity;

import qsbk.app.remix.R;
import server.FeedApi;
import server.LocalServer;
import testing.TestEnv;

/** A video push's route (/video/detail) opens the video: the server's video plays with its author; a like, a gift, reports and the author's delete are kept by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void pushedVideoPlaysAndKeepsALike() {
        LocalServer.Account author = env.server.addAccount("13800000101", "filmer", 0);
        env.login("13800000102", "viewer", 0);
        FeedApi feed = env.server.part(FeedApi.class);
        feed.videos.add(video(12L, author));

        FeedFragment video = open(12);
        // The player path must be the server's url for video 12, as video() built it, which shows
        // the detail was loaded from the server.
        assertTrue("the server's video plays", TestEnv.await(() -> (env.server.url() + "/v/12.mp4").equals(video.mVideoPlayerView.mVideoPath)));
        assertEquals("filmer", ((TextView) video.getView().findViewById(R.id.tv_name)).getText().toString());

        // The like flips isVoted and shows 1; reopening the same id then proves the count came
        // back from the server, not from the first fragment's memory.
        video.getView().findViewById(R.id.ll_vote).performClick();
        assertTrue("the like is counted", TestEnv.await(() -> video.mVideo.isVoted && "1".contentEquals(((TextView) video.getView().findViewById(R.id.tv_vote)).getText())));
        FeedFragment again = open(12);
        assertTrue("the server kept it", TestEnv.await(() -> again.mVideo.isVoted && "1".contentEquals(((TextView) again.getView().findViewById(R.id.tv_vote)).getText())));
    }

    /** A viewer's gift from the gift box is paid from the balance to the video's coins; the viewer reports the video and a comment on it; the author deletes hers. */
    @Test
    public void giftReportsAndTheAuthorsDelete() {
        LocalServer.Account author = env.server.addAccount("13800000103", "filmer", 0);
        LocalServer.Account me = env.login("13800000104", "viewer", 100);
        AccountManager.getInstance().setBalance(me.coins, 0); // the stored balance the app checks before a send
        FeedApi feed = env.server.part(FeedApi.class);
        feed.videos.add(video(12L, author));
        feed.videos.add(video(13L, me));
        // A comment on video 12 (pic_id) with id 1, later reported from the comment list and
        // matched by that id.
        feed.videoComments.add(TestEnv.map("id", 1L, "pic_id", 12L, "content", "spam here", "author", env.server.user(author, author), "created_at", 1L));
        ConfigManager.instance().updateConfigInfo(); // the gift config, as the app's start loads it
        // Waiting for gift 1 makes sure the gift config is loaded before the box is opened.
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(1) != null));

        FeedFragment video = open(12);
        View page = video.getView();
        View box = page.findViewById(R.id.gift_box);
        assertTrue("the page opens with the comment bar", TestEnv.await(() -> video.getActivity().findViewById(R.id.scrollable_comment_layout).getVisibility() == View.VISIBLE));
        assertEquals("and the gift box hidden", View.GONE, box.getVisibility());
        page.findViewById(R.id.ll_gift).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue("the box shows the balance", TestEnv.await(() -> "100".contentEquals(((TextView) box.findViewById(R.id.tv_game_balance)).getText())));
        RecyclerView gifts = page.findViewById(R.id.gift_recycler);
        assertTrue("the box lists the gifts", TestEnv.await(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() > 0));
        // Exact measure specs give the gift list a real size, so item 0 gets a view holder to
        // click.
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1080, 800);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.btn_send_gift).performClick();
        assertTrue("paid from the balance", TestEnv.await(() -> me.coins < 100));
        // The price is whatever the first gift costs, read off the balance drop: 100 down to 90
        // would give 10. That same figure must then be the video's coin count, both in the
        // fragment and in the server's record.
        long price = 100 - me.coins;
        assertTrue("to the video's coins", TestEnv.await(() -> video.mVideo.coinCount == price && Long.valueOf(price).equals(feed.videos.get(0).get("coin_count"))));

        confirmLastShareItem(video);
        assertTrue("the report is recorded with its reason", TestEnv.await(() -> feed.reports.size() == 1 && "1".equals(feed.reports.get(0).get("type"))));
        // The share tap just before would otherwise make this comment tap count as a double tap
        // and be dropped.
        resetTaps();
        page.findViewById(R.id.ll_comment).performClick();
        CommentActivity comments = TestEnv.next();
        RecyclerView rows = comments.findViewById(R.id.recyclerview);
        // Measure and layout run inside the wait because the comments load asynchronously; each
        // try lays out the current rows until the first one shows the seeded text.
        assertTrue(TestEnv.await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1600);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
            return row != null && ((TextView) row.itemView.findViewById(R.id.comment)).getText().toString().contains("spam here");
        }));
        // The dialog shown before the long click is kept so the wait below can tell the new report
        // dialog from an older one.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick(); // its report dialog, the first reason
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the comment's report too", TestEnv.await(() -> feed.reports.size() == 2 && "1".equals(feed.reports.get(1).get("comment_id"))));

        // Video 13's author is the viewer, so its last share item is delete rather than report;
        // afterwards only video 12 is left on the server.
        confirmLastShareItem(open(13)); // the viewer's own video: delete
        assertTrue("gone from the server", TestEnv.await(() -> feed.videos.size() == 1 && feed.videos.get(0).get("id").equals(12L)));
    }

    /** A tap after a tap: not taken for a double tap. */
    private static void resetTaps() {
        // Both guards are cleared: the shared fast-double-click check, and AppNavigator's
        // lastClickTime set to 0 through reflection.
        AppServices.resetFastDoubleClick();
        org.robolectric.util.ReflectionHelpers.setStaticField(app.live.starter.AppNavigator.class, "lastClickTime", 0L);
    }

    /** The share panel's last item, report (another's video, its first reason) or delete (one's own), confirmed. */
    private static void confirmLastShareItem(FeedFragment video) {
        resetTaps();
        video.getView().findViewById(R.id.iv_share).performClick();
        ShareActivity share = TestEnv.next();
        GridView grid = share.findViewById(R.id.live_grid);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Reset again because the share-icon tap just above counted as a click.
        AppServices.resetFastDoubleClick();
        // Position 7 is taken as the panel's last item; getView with a null convertView builds the
        // item's view, and clicking it runs its handler as a tap would.
        grid.getAdapter().getView(7, null, grid).performClick();
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
    }

    /**
     * Holds the fields the server returns for a video; the picture and video urls point at the
     * local server so the player loads from it.
     */
    private Map<String, Object> video(long id, LocalServer.Account author) {
        return TestEnv.map("id", id, "content", "a short video", "author", env.server.user(author, author),
                "pic_url", env.server.url() + "/v/" + id + ".jpg", "video_url", env.server.url() + "/v/" + id + ".mp4", "share", TestEnv.map("url", "http://static.example/v/" + id));
    }

    private static FeedFragment open(long id) {
        ARouter.getInstance().build(Uri.parse("/video/detail?from=push&videoId=" + id)).navigation(); // as the splash hands on a clicked push
        FeedActivity page = TestEnv.next();
        // The fragment is looked up by its tag feed, so every test here depends on that tag.
        return (FeedFragment) page.getSupportFragmentManager().findFragmentByTag("feed");
    }
}
