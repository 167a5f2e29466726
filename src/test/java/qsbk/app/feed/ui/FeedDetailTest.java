/*
 * Covers a post's detail screen against the local server. Each test adds accounts and posts as
 * plain maps to the server's feed list. The server updates these same maps in place, so the tests
 * read comment and like counts straight from them. The first test reaches the detail from the hot
 * list; the rest use open, which follows the detail route with a post id and waits until the
 * content has loaded. The actions checked are commenting, following, reporting, deleting and
 * liking, each checked through server state, a toast or the screen's result.
 */
package qsbk.app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.feed.R;
import qsbk.app.feed.ui.list.FeedHotListFragment;
import server.FeedApi;
import server.LocalServer;
import testing.TestEnv;

/** A tap on a post in the feed tab opens its detail: the server's post shows, and a comment is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedDetailTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void detailShowsPostAndKeepsComment() {
        LocalServer.Account author = env.server.addAccount("13800000071", "poster", 0);
        env.login("13800000072", "reader", 0);
        // The map is kept, because the server raises its comment_count in place when a comment
        // arrives.
        Map<String, Object> post = TestEnv.map("id", 7L, "content", "a post to read", "author", env.server.user(author, author),
                "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
        env.server.feeds.add(post);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // the feed tab's list
        FeedHotListFragment list = new FeedHotListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        // Laying the recycler out binds the first row, so its holder can be found and clicked.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        // The start may happen after the click returns, so the host's started intents are polled.
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, started[0]).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        assertTrue("the server's post shows", TestEnv.await(() -> "a post to read".contentEquals(content.getText())));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("nice one");
        detail.findViewById(R.id.tv_send).performClick();
        // The wait ends when the server has stored a comment, whose content must be the text
        // typed.
        assertTrue("the server keeps the comment", TestEnv.await(() -> !env.server.part(FeedApi.class).comments.isEmpty()));
        assertEquals("nice one", env.server.part(FeedApi.class).comments.get(0).get("content"));
        assertEquals(1, ((Number) post.get("comment_count")).intValue());
    }

    @Test
    public void moreSheetReportsOthersPostsAndDeletesOwn() {
        LocalServer.Account author = env.server.addAccount("13800000073", "poster", 0);
        LocalServer.Account me = env.login("13800000074", "reader", 0);
        // Each account gets one post whose id equals the account's id, so open(id) reaches either
        // post.
        for (LocalServer.Account a : new LocalServer.Account[]{author, me})
            env.server.feeds.add(TestEnv.map("id", a.id, "content", "by " + a.name, "author", env.server.user(a, a),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0));

        FeedDetailActivity other = open(author.id); // another's post: follow its author, report it
        other.findViewById(R.id.tv_follow).performClick();
        // The server records the follow in the reader's follows list.
        assertTrue("the server keeps the follow", TestEnv.await(() -> me.follows.contains(author.id)));
        other.findViewById(R.id.iv_more).performClick();
        TextView action = ShadowDialog.getLatestDialog().findViewById(R.id.btn_action);
        // On another user's post, the more sheet offers a report.
        assertEquals(other.getString(R.string.report_add), action.getText().toString());
        action.performClick();
        // The success toast text is compared exactly.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Reopened after the follow, the post's follow button is not visible.
        assertTrue("the follow shows when the post is opened again", open(author.id).findViewById(R.id.tv_follow).getVisibility() != View.VISIBLE);

        FeedDetailActivity mine = open(me.id); // the reader's own post: delete it
        mine.findViewById(R.id.iv_more).performClick();
        action = ShadowDialog.getLatestDialog().findViewById(R.id.btn_action);
        // On the reader's own post, the same sheet offers delete instead, looked up here through
        // the other activity's resources.
        assertEquals(other.getString(R.string.feed_delete), action.getText().toString());
        action.performClick();
        // The screen finishes once the server has dropped the post, leaving 1 of the 2 posts, with
        // a result whose status extra is "deleted".
        assertTrue("the server drops the post", TestEnv.await(mine::isFinishing));
        assertEquals(1, env.server.feeds.size());
        assertEquals("deleted", shadowOf(mine).getResultIntent().getStringExtra("status"));
    }

    /** A like in a post's detail is kept by the server: the post opened again shows it as the reader's, counted once. */
    @Test
    public void likeInTheDetailShowsAgainOnReopen() {
        LocalServer.Account author = env.server.addAccount("13800000075", "poster", 0);
        LocalServer.Account me = env.login("13800000076", "reader", 0);
        // The post's id is the author's id, so open(author.id) reaches it.
        Map<String, Object> post = TestEnv.map("id", author.id, "content", "likeable", "author", env.server.user(author, me),
                "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
        env.server.feeds.add(post);

        open(author.id).findViewById(R.id.tv_like).performClick();
        // The server raises like_count in the same map.
        assertTrue("the server counts the like", TestEnv.await(() -> ((Number) post.get("like_count")).intValue() == 1));
        // A fresh detail must show the like from the server: selected, with the count text trimmed
        // to "1".
        TextView like = open(author.id).findViewById(R.id.tv_like);
        assertTrue("liked by the reader", like.isSelected());
        assertEquals("1", like.getText().toString().trim());
    }

    /** The detail as a reply push opens it (its route with the post's id), once the post has loaded. */
    private static FeedDetailActivity open(long id) {
        // The post id travels as the route's id query parameter.
        ARouter.getInstance().build(Uri.parse("/feed/detail?id=" + id)).navigation();
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, started[0]).setup().get();
        // Waits until the content text is non-empty, so callers find the post loaded.
        assertTrue(TestEnv.await(() -> ((TextView) detail.findViewById(R.id.tv_content)).getText().length() > 0));
        return detail;
    }
}
