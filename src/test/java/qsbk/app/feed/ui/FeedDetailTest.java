package qsbk.app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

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
        Map<String, Object> post = TestEnv.map("id", 7L, "content", "a post to read", "author", env.server.user(author, author),
                "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
        env.server.feeds.add(post);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // the feed tab's list
        FeedHotListFragment list = new FeedHotListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, started[0]).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        assertTrue("the server's post shows", TestEnv.await(() -> "a post to read".contentEquals(content.getText())));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("nice one");
        detail.findViewById(R.id.tv_send).performClick();
        assertTrue("the server keeps the comment", TestEnv.await(() -> !env.server.part(FeedApi.class).comments.isEmpty()));
        assertEquals("nice one", env.server.part(FeedApi.class).comments.get(0).get("content"));
        assertEquals(1, ((Number) post.get("comment_count")).intValue());
    }
}
