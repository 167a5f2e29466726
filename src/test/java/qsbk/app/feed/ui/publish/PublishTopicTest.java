/*
 * Checks that the topic picker opened from the publish page lists the topics seeded on the
 * server's FeedApi part and returns the tapped one. The review check must clear first, and the
 * publish page is then built again because topics show only out of review. The picker's result
 * goes back to that second page by hand, and its topic id and label are checked.
 */
package qsbk.app.feed.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ReviewChecker;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.feed.R;
import server.FeedApi;
import testing.TestEnv;

/** The topic picker of the publish page lists the server's topics, and the one tapped becomes the post's topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void pickedTopicIsThePostsTopic() {
        env.login("13800000123", "poster", 0);
        // The FeedApi part of the server holds the topics the picker is served.
        FeedApi feed = env.server.part(FeedApi.class);
        // Dogs is added first with id 4 and cats second with id 3, so the checks can tell a row's
        // position from its id.
        feed.topics.add(TestEnv.map("id", 4L, "title", "dogs", "introduce", "all about dogs", "pic", ""));
        feed.topics.add(TestEnv.map("id", 3L, "title", "cats", "introduce", "all about cats", "pic", ""));
        ARouter.getInstance().build("/feed/publish").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, started).setup().get();
        ReviewChecker.checkReviewStateIfNeed(publish, null); // the server's review check lets the app out of review
        // Waits until the review check has cleared the review flag before the page is built again.
        assertTrue(TestEnv.await(() -> !ReviewChecker.sInReview));
        publish = Robolectric.buildActivity(PublishActivity.class, started).setup().get(); // topics show only out of review

        publish.findViewById(R.id.tv_topic).performClick();
        // The picker is started for a result, so its intent is read from the publish activity's
        // own shadow.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        PublishAddTopicActivity picker = Robolectric.buildActivity(PublishAddTopicActivity.class, pick).setup().get();
        RecyclerView list = ((RefreshRecyclerView<?>) picker.findViewById(R.id.recyclerview)).getRecyclerView();
        assertTrue("the server's topics are listed", TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 shows cats, the second topic added, so the list keeps the server's order.
        assertEquals("cats", ((TextView) list.getChildAt(1).findViewById(R.id.topic_name)).getText().toString());
        list.getChildAt(1).performClick();
        // The tap must return a result and finish the picker at once.
        assertTrue(picker.isFinishing());
        // The result goes back to the second publish page, the one whose tv_topic started the
        // picker.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Id 3 is cats; 4 would mean the first row had been taken.
        assertEquals(3L, publish.mTopic.id);
        assertEquals("cats", ((TextView) publish.findViewById(R.id.tv_topic)).getText().toString());
    }
}
