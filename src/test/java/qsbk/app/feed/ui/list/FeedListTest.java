/*
 * Checks the feed tab's lists against posts seeded on the local server. The featured list must
 * show text, one-picture and video posts in their own row layouts and keep a like. The follow grid
 * must show only followed authors' posts, and the review state must hide or show author badges.
 * Lists are hosted either in a bare FragmentActivity or in the main screen opened on its feed tab
 * (feedTab). Rows are read either by laying out the RecyclerView or by creating and binding
 * holders through the adapter (firstRow and the first test's loop). collect gathers every text in
 * a row so an assertion can look for a post's content.
 */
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
import qsbk.app.feed.adapter.FeedListAdapter;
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
        // Each entry is the content, the pic_urls and the video_urls; a null leaves that key out
        // of the post.
        Object[][] kinds = {{"text post", null, null}, {"one picture post", List.of("http://static.example/1.jpg"), null},
                {"video post", null, List.of(TestEnv.map("source", "http://static.example/1.mp4", "thumbnail", "http://static.example/1.jpg"))}};
        for (Object[] kind : kinds) {
            // Ids come from the list's size before each add: the text post gets 1, the picture
            // post 2 and the video post 3.
            Map<String, Object> post = TestEnv.map("id", (long) env.server.feeds.size() + 1, "content", kind[0], "author", env.server.user(author, author),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
            if (kind[1] != null) post.put("pic_urls", kind[1]);
            if (kind[2] != null) post.put("video_urls", kind[2]);
            // Inserting at index 0 puts each new post first, so the server's list ends as video,
            // picture, text, the order the rows are checked in.
            env.server.feeds.add(0, post);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedHotListFragment list = new FeedHotListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        // Waits until all three seeded posts are in the adapter.
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
        // received lists the requests the server got on a path; at least one must be the index
        // request the list makes.
        assertFalse("the list asked the server", env.server.received("/v1/community/index").isEmpty());
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) { // newest first: video, one picture, text; each row as the list binds it
            // Creating and binding each holder through the adapter reaches every position, whether
            // or not it would fit on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
            List<String> shown = new ArrayList<>();
            collect(row.itemView, shown);
            // Row i must hold kinds[2 - i]: i = 0 looks for the video post and i = 2 for the text
            // post.
            assertTrue(kinds[kinds.length - 1 - i][0] + " shown: " + shown, shown.contains(kinds[kinds.length - 1 - i][0]));
        }
        assertTrue("the video row holds its player", rows.get(0).findViewById(R.id.view_video) != null);
        assertTrue("the one-picture row holds its picture", rows.get(1).findViewById(R.id.iv_picture) != null);

        // The like is clicked on the holder the list itself laid out, and that same holder is read
        // again for the count below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Position 0 is the video post, which is also feeds.get(0) on the server.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_like).performClick();
        // The post is an untyped map, so like_count is read through Number.
        assertTrue("the server counts the like", TestEnv.await(() -> ((Number) env.server.feeds.get(0).get("like_count")).intValue() == 1));
        // trim lets the count match even with padding around the text.
        assertEquals("1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like)).getText().toString().trim());

        FeedHotListFragment again = new FeedHotListFragment(); // the list loaded again shows the like as the reader's
        // replace removes the first list, so the new fragment loads its rows from the server
        // again.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        RecyclerView reloadedRv = again.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> reloadedRv.getAdapter() != null && reloadedRv.getAdapter().getItemCount() == 3));
        reloadedRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        reloadedRv.layout(0, 0, 1080, 1920);
        // The count view being selected marks the like as the reader's own, and that state now
        // comes from the reload.
        assertTrue("liked by the reader", reloadedRv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like).isSelected());
    }

    /** The feed tab of the main screen, swiped to its follow grid: only the posts of the authors the reader follows. */
    @Test
    public void followGridListsFollowedAuthorsOnly() {
        LocalServer.Account followed = env.server.addAccount("13800000063", "friend", 0);
        LocalServer.Account other = env.server.addAccount("13800000064", "stranger", 0);
        LocalServer.Account me = env.login("13800000065", "reader", 0);
        // The reader follows only friend, so stranger's post is the one that must be left out.
        me.follows.add(followed.id);
        // Each post's id is its author's account id, and the author is shown as the reader sees
        // them.
        for (LocalServer.Account a : new LocalServer.Account[]{followed, other})
            env.server.feeds.add(TestEnv.map("id", a.id, "content", "by " + a.name, "author", env.server.user(a, me),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0));

        FeedGridPagerFragment tab = feedTab();
        // Page 1 of the pager is the featured grid and page 0 the follow grid.
        assertEquals("it opens on the featured grid", 1, tab.mViewPager.getCurrentItem());
        tab.mViewPager.setCurrentItem(0); // swiped to the follow grid
        FeedFollowListFragment follow = (FeedFollowListFragment) tab.getFragmentFromViewPagerAdapter(0);
        // Passes only when the follow list holds one post and the server has seen an index request
        // with cate set to follow, so the single post came from a follow request.
        assertTrue("the followed author's post only", TestEnv.await(() -> follow.mRefreshRecyclerView != null
                && follow.mRefreshRecyclerView.getData().size() == 1 && env.server.received("/v1/community/index").stream().anyMatch(r -> "follow".equals(r.params.get("cate")))));
        // getFeedItem gives the post at position 0 of the list's data, which must be friend's.
        assertEquals("by friend", FeedListAdapter.getFeedItem(follow.mRefreshRecyclerView.getData(), 0).content);
    }

    /** The main screen opened on its feed tab, as its "tab" extra picks it. */
    private static FeedGridPagerFragment feedTab() {
        // setup and visible take the main screen through its lifecycle and attach its window, so
        // its fragments can become visible.
        qsbk.app.remix.ui.MainActivity main = Robolectric.buildActivity(qsbk.app.remix.ui.MainActivity.class,
                new android.content.Intent().putExtra("tab", "video")).setup().visible().get();
        FeedGridPagerFragment[] tab = new FeedGridPagerFragment[1];
        // Several fragments may be attached; only a visible FeedGridPagerFragment is taken, and
        // the wait lasts until its pager has an adapter, since callers read its pages.
        assertTrue("the feed tab shows", TestEnv.await(() -> {
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof FeedGridPagerFragment && f.isVisible()) tab[0] = (FeedGridPagerFragment) f;
            return tab[0] != null && tab[0].mViewPager.getAdapter() != null;
        }));
        return tab[0];
    }

    /** The first row of a list, as the list binds it. */
    private static View firstRow(FeedBaseListFragment list) {
        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        // Binding through the adapter needs no layout pass, so each call shows the row as the
        // current state binds it.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().bindViewHolder(row, 0);
        return row.itemView;
    }

    /** While the app is in review the rows hide the authors' official and VIP badges; once the splash's review check lets the app out, they show. */
    @Test
    public void reviewStateHidesTheAuthorsBadges() {
        LocalServer.Account author = env.server.addAccount("13800000066", "official", 0);
        LocalServer.Account me = env.login("13800000067", "reader", 0);
        Map<String, Object> shown = env.server.user(author, me);
        // auth_type 1 and vip 1 give this author both badges, so there is something for the review
        // state to hide.
        shown.put("auth_type", 1);
        shown.put("vip", 1);
        env.server.feeds.add(TestEnv.map("id", 1L, "content", "news", "author", shown, "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0));
        app.config.ReviewChecker.setReviewState(true); // a fresh app counts as in review until the server says otherwise
        FeedGridPagerFragment tab = feedTab();
        FeedHotListFragment hot = (FeedHotListFragment) tab.getFragmentFromViewPagerAdapter(1);
        // Page 1 is the featured list; it must hold the one seeded post before the row is bound.
        assertTrue(TestEnv.await(() -> hot.mRefreshRecyclerView.getData().size() == 1));

        View row = firstRow(hot);
        assertEquals(View.GONE, row.findViewById(R.id.iv_official).getVisibility());
        // The VIP badge only has to be not VISIBLE, so GONE or INVISIBLE both pass, while the
        // official badge must be GONE.
        assertTrue(row.findViewById(R.id.iv_vip).getVisibility() != View.VISIBLE);

        app.config.ReviewChecker.checkReviewStateIfNeed((qsbk.app.core.ui.base.BaseActivity) tab.getActivity(), null, true); // as the splash runs it
        assertTrue(TestEnv.await(() -> !app.config.ReviewChecker.sInReview));
        // The row is bound again from the same data, so only the review state has changed between
        // the two checks.
        row = firstRow(hot);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_official).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_vip).getVisibility());
    }

    /**
     * Walks the view tree depth first and adds every TextView's text; String.valueOf turns a null
     * text into the string "null" instead of throwing.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
