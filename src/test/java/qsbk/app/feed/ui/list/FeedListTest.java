package qsbk.app.feed.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

/** The feed tab's featured list loads the posts the server holds and shows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedListTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        (server = new LocalServer()).start();
        System.setProperty("app.local.server", server.url());
    }

    @After
    public void stopServer() { server.stop(); }

    @Test
    public void feedTabShowsStoredPosts() throws Exception {
        LocalServer.Account author = server.addAccount("13800000061", "poster", 0);
        for (String text : new String[]{"first post text", "second post text"}) {
            Map<String, Object> post = new HashMap<>();
            post.put("id", (long) server.feeds.size() + 1);
            post.put("content", text);
            post.put("author", server.user(author, author));
            post.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            server.feeds.add(0, post);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedHotListFragment list = new FeedHotListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        for (int i = 0; i < 300 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() < 2); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertFalse("the list asked the server", server.received("/v1/community/index").isEmpty());
        assertEquals("one row per post", 2, rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        collect(rv, shown);
        assertTrue("post texts shown: " + shown, shown.contains("first post text") && shown.contains("second post text"));
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
