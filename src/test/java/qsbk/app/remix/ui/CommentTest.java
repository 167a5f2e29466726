/*
 * Drives a video's comment page in Robolectric against the local server, in two scenarios. Each
 * one seeds a fan's comment in the FeedApi comment store, starts the page through AppNavigator
 * with a Video model, and waits for the list to load. It then acts only through taps on rows,
 * sheet buttons and the send button. Results are checked in two places: the `kept` list for what
 * the server holds, and the adapter for what the page shows. A new reply is expected at index 0 of
 * `kept` and at row 0 of the list. The layout and firstRowReads helpers force a measure and
 * layout, because RecyclerView creates no view holders for positions it has not laid out.
 */
package qsbk.app.remix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.live.starter.AppNavigator;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import server.FeedApi;
import server.LocalServer;
import testing.TestEnv;

/** A video's author opens its comment page: a fan's comment shows, the author's reply to it and its delete are kept by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTest {
    /**
     * Gives each test the local server (env.server) and the login helper that the scenarios build
     * on.
     */
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void authorRepliesAndDeletes() {
        // The fan exists only on the server and is never logged in; the logged-in account `me` is
        // the video's author.
        LocalServer.Account fan = env.server.addAccount("13800000091", "fan", 0);
        LocalServer.Account me = env.login("13800000092", "filmer", 0);
        // The test keeps this reference to the server's comment store and expects it to grow or
        // shrink as the page sends and deletes.
        List<Map<String, Object>> kept = env.server.part(FeedApi.class).videoComments;
        // Comment 1 belongs to pic_id 5, the id the Video below carries, so the page's load
        // returns it.
        kept.add(TestEnv.map("id", 1L, "pic_id", 5L, "content", "great video", "author", env.server.user(fan, fan), "created_at", 1L));
        // Registers video 5 on the server; the second test shows that a reply to a video the
        // server lacks fails.
        env.server.part(FeedApi.class).videos.add(TestEnv.map("id", 5L, "author", env.server.user(me, me)));
        Video video = new Video();
        video.id = 5;
        video.author = new User();
        // With id and originId both set to the logged-in id, the page sees its user as the video's
        // author, so tapping a comment opens the author's sheet instead of replying at once.
        video.author.id = video.author.originId = me.id;
        video.author.origin = 1; // as the server sends its users
        // One comment, matching the single row seeded above.
        video.commentCount = 1;

        // A bare activity whose startActivity call the shadow records; the recorded intent, which
        // carries the video, then builds the real CommentActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.toVideoComment(host, video);
        Intent started = shadowOf(host).getNextStartedActivity();
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // The count alone is not enough: before loading, the list holds placeholder rows, so the
        // first row's text is checked as well.
        assertTrue("the fan's comment shows", TestEnv.await(() -> rv.getAdapter().getItemCount() == 1 && firstRowReads(rv, "great video")));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick(); // the author's sheet: reply
        // The latest dialog is the sheet opened by the row tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_bt_reply).performClick();
        ((EditText) page.findViewById(R.id.ll_comment).findViewById(R.id.comment)).setText("thanks");
        page.findViewById(R.id.send).performClick();
        assertTrue("the server keeps the reply", TestEnv.await(() -> kept.size() == 2));
        // The reply is expected first, ahead of the fan's comment, and its reply_to map names the
        // fan; casting to Number lets any boxed integer type compare with the long id.
        assertEquals("thanks", kept.get(0).get("content"));
        assertEquals(fan.id, ((Number) ((Map<?, ?>) kept.get(0).get("reply_to")).get("id")).longValue());

        // Two rows now, with row 0 laid out so the next click has a view holder to act on.
        assertTrue(TestEnv.await(() -> rv.getAdapter().getItemCount() == 2 && layout(rv).findViewHolderForAdapterPosition(0) != null));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick(); // the sheet again: delete, then confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_bt_deleteComment).performClick();
        // The confirm dialog replaces the sheet, so the test waits until the latest dialog has a
        // positive button.
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // After the delete, only the fan's comment remains on the server, and the adapter drops
        // back to one row.
        assertTrue("the server drops the reply", TestEnv.await(() -> kept.size() == 1));
        assertEquals("great video", kept.get(0).get("content"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void aReplyThatFailedToSendIsKeptAsItsDraft() {
        // Neither the filmer nor the fan is logged in; a third account, the viewer, is.
        LocalServer.Account filmer = env.server.addAccount("13800000093", "filmer", 0);
        LocalServer.Account fan = env.server.addAccount("13800000094", "fan", 0);
        env.login("13800000095", "viewer", 0);
        List<Map<String, Object>> kept = env.server.part(FeedApi.class).videoComments;
        // The comment sits on video 6, which is not yet in the server's video list, so the first
        // reply cannot be kept.
        kept.add(TestEnv.map("id", 1L, "pic_id", 6L, "content", "great video", "author", env.server.user(fan, fan), "created_at", 1L));
        Video video = new Video();
        video.id = 6;
        video.author = new User();
        video.author.id = video.author.originId = filmer.id;
        video.commentCount = 1;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.toVideoComment(host, video);
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        assertTrue(TestEnv.await(() -> rv.getAdapter().getItemCount() == 1 && firstRowReads(rv, "great video")));
        EditText box = page.findViewById(R.id.ll_comment).findViewById(R.id.comment);

        rv.findViewHolderForAdapterPosition(0).itemView.performClick(); // a viewer's tap on a comment replies to it
        box.setText("me too");
        page.findViewById(R.id.send).performClick(); // the video is not on the server (deleted): the send fails
        // Send is clickable again once the page has handled the failed request that the server
        // received.
        assertTrue(TestEnv.await(() -> !env.server.received("/v1/pic/6/comment/add").isEmpty() && page.findViewById(R.id.send).isClickable()));
        // The row is tapped on each poll, because the draft is restored only after the failure is
        // handled; each tap reopens the reply to the fan and should refill the box with "me too".
        assertTrue("the draft comes back (once the failure is handled)", TestEnv.await(() -> {
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            return "me too".equals(box.getText().toString());
        }));
        // Registering video 6 lets the same send succeed.
        env.server.part(FeedApi.class).videos.add(TestEnv.map("id", 6L, "author", env.server.user(filmer, filmer)));
        page.findViewById(R.id.send).performClick();
        assertTrue("the server keeps the reply", TestEnv.await(() -> kept.size() == 2));
        assertEquals(fan.id, ((Number) ((Map<?, ?>) kept.get(0).get("reply_to")).get("id")).longValue());
        // The new reply takes row 0, pushing the fan's comment to row 1, which is the one tapped
        // next.
        assertTrue(TestEnv.await(() -> rv.getAdapter().getItemCount() == 2 && layout(rv).findViewHolderForAdapterPosition(1) != null));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("a sent reply leaves no draft", "", box.getText().toString());
    }

    /** The first row, laid out, shows the text: the list has loaded (before, it shows empty placeholder rows, one a comment). */
    private static boolean firstRowReads(RecyclerView rv, String text) {
        // Lays the list out first, so that position 0 has a view holder if the adapter has an
        // item.
        RecyclerView.ViewHolder row = layout(rv).findViewHolderForAdapterPosition(0);
        return row != null && ((TextView) row.itemView.findViewById(R.id.comment)).getText().toString().contains(text);
    }

    /**
     * Measures exactly at 1080×1600 and lays out at the same size, then returns the same list so
     * calls can chain.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv;
    }
}
