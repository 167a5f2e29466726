/*
 * Drives the topic flow against the local server: a post's detail is opened by route, its topic
 * label is tapped, and the topic page is checked for its header, its first tab's list and the
 * topic id it asked for. openTopicOfPost and publishFrom each take the next intent the app
 * recorded and build that activity by hand with Robolectric, because a started activity is only
 * recorded and never launched on its own. The second test changes the static review flag through
 * ReviewChecker and sets it back at the end, so later tests in the same process see the app in
 * review again.
 */
package qsbk.app.feed.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import app.config.ReviewChecker;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.feed.R;
import qsbk.app.feed.ui.FeedDetailActivity;
import qsbk.app.feed.ui.publish.PublishActivity;
import server.LocalServer;
import testing.TestEnv;

/** A post's topic opens the topic page, which lists that topic's posts only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicDetailTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void topicPageListsItsPosts() {
        // The author exists only on the server while the reader is the logged-in user, so every
        // post comes from another account.
        LocalServer.Account author = env.server.addAccount("13800000111", "poster", 0);
        env.login("13800000112", "reader", 0);
        Map<String, Object> cats = TestEnv.map("id", 3L, "title", "cats", "introduce", "all about cats", "pic", env.server.url() + "/t/3.jpg");
        // Three posts with ids 1 to 3, where only post 2 gets no topic, so the topic page should
        // list posts 1 and 3, which is the count of two asserted below.
        for (long id = 1; id <= 3; id++) {
            // created_at is given as epoch seconds written as a string.
            Map<String, Object> post = TestEnv.map("id", id, "content", "post " + id, "author", env.server.user(author, author),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
            if (id != 2) post.put("topic", cats);
            env.server.feeds.add(post);
        }

        TopicDetailActivity page = openTopicOfPost(1);
        // The header shows the topic title after a "# " prefix, so "cats" reads "# cats".
        assertEquals("# cats", ((TextView) page.findViewById(R.id.topic_name)).getText().toString());

        // The first fragment in the manager is taken as the hot tab, so this relies on the order
        // in which the page adds its fragments.
        Fragment hot = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = ((RefreshRecyclerView<?>) hot.getView().findViewById(R.id.recyclerview)).getRecyclerView();
        // The list loads asynchronously, so the adapter is polled; a count of 2 rather than 3
        // shows that the post without a topic was left out.
        assertTrue("the topic's two posts", TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The first request to the community index carried topic_id 3, the id of the cats topic
        // map above.
        assertEquals("3", env.server.received("/v1/community/index").get(0).params.get("topic_id"));
    }

    @Test
    public void aPostFromTheTopicPageTakesTheTopicOnlyOutOfReview() {
        LocalServer.Account me = env.login("13800000113", "poster", 0);
        env.server.feeds.add(TestEnv.map("id", 1L, "content", "post", "author", env.server.user(me, me),
                "created_at", "1", "like_count", 0, "comment_count", 0, "topic", TestEnv.map("id", 3L, "title", "cats")));
        TopicDetailActivity page = openTopicOfPost(1);
        PublishActivity publish = publishFrom(page); // a fresh app counts as in review until the server says otherwise
        assertEquals("in review the topic row is hidden", View.GONE, publish.findViewById(R.id.fl_topic).getVisibility());
        assertNull("and the topic is not taken", publish.mTopic);

        env.server.review = 0; // the server's review check lets the app out of review
        // With the server's review now 0, this check clears the static flag asynchronously, which
        // the next line waits for.
        ReviewChecker.checkReviewStateIfNeed(publish, null);
        assertTrue(TestEnv.await(() -> !ReviewChecker.sInReview));
        // The first publish page was built while still in review, so a fresh one is opened from
        // the same topic page.
        publish = publishFrom(page);
        assertEquals("the topic row shows the topic", View.VISIBLE, publish.findViewById(R.id.fl_topic).getVisibility());
        assertEquals(3L, publish.mTopic.id);
        ReviewChecker.setReviewState(true); // the next test of this class starts as a fresh app
    }

    /**
     * Taps the topic page's publish button, waits for the intent it recorded and sets up
     * PublishActivity from it, so whatever the topic page put in that intent decides mTopic.
     */
    private static PublishActivity publishFrom(TopicDetailActivity page) {
        page.findViewById(R.id.iv_publish).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the intent out; getNextStartedActivity
        // removes what it returns, so the first non-null result is kept.
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(PublishActivity.class, started[0]).setup().get();
    }

    /** The post's detail (as its reply push opens it), then a tap on its topic. */
    private static TopicDetailActivity openTopicOfPost(long id) {
        // Routes through ARouter with the post id in the query; the resulting intent is recorded
        // like any started activity.
        ARouter.getInstance().build(Uri.parse("/feed/detail?id=" + id)).navigation();
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, started[0]).setup().get();
        // Waits until the post's text is bound so its topic view is filled before it is tapped.
        assertTrue(TestEnv.await(() -> ((TextView) detail.findViewById(R.id.tv_content)).getText().length() > 0));
        detail.findViewById(R.id.tv_topic).performClick();
        // The intent the topic tap started is read from the detail activity's own shadow.
        return Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }
}
