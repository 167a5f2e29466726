package qsbk.app.feed.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.feed.R;
import server.LocalServer;
import testing.TestEnv;

/** The feed tab's featured list shows the server's posts, each kind in its own row, and a like on a row is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedListTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void feedTabShowsStoredPostsOfEveryKind() {
        LocalServer.Account author = env.server.addAccount("13800000061", "poster", 0);
        env.login("13800000062", "reader", 0);
        Object[][] kinds = {{"text post", null, null}, {"one picture post", List.of("http://static.example/1.jpg"), null},
                {"video post", null, List.of(TestEnv.map("source", "http://static.example/1.mp4", "thumbnail", "http://static.example/1.jpg"))}};
        for (Object[] kind : kinds) {
            Map<String, Object> post = TestEnv.map("id", (long) env.server.feeds.size() + 1, "content", kind[0], "author", env.server.user(author, author),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
            if (kind[1] != null) post.put("pic_urls", kind[1]);
            if (kind[2] != null) post.put("video_urls", kind[2]);
            env.server.feeds.add(0, post);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedHotListFragment list = new FeedHotListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
        assertFalse("the list asked the server", env.server.received("/v1/community/index").isEmpty());
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) { // newest first: video, one picture, text; each row as the list binds it
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
            List<String> shown = new ArrayList<>();
            collect(row.itemView, shown);
            assertTrue(kinds[kinds.length - 1 - i][0] + " shown: " + shown, shown.contains((String) kinds[kinds.length - 1 - i][0]));
        }
        assertTrue("the video row holds its player", rows.get(0).findViewById(R.id.view_video) != null);
        assertTrue("the one-picture row holds its picture", rows.get(1).findViewById(R.id.iv_picture) != null);

        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_like).performClick();
        assertTrue("the server counts the like", TestEnv.await(() -> ((Number) env.server.feeds.get(0).get("like_count")).intValue() == 1));
        assertEquals("1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like)).getText().toString().trim());

        FeedHotListFragment again = new FeedHotListFragment(); // the list loaded again shows the like as the reader's
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        RecyclerView rv2 = again.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 3));
        rv2.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv2.layout(0, 0, 1080, 1920);
        assertTrue("liked by the reader", rv2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like).isSelected());
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
