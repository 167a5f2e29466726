/*
 * Opens UserPageActivity for another account against the local server. The page is built from a
 * User whose id, originId, origin, name and nickId mirror the server record. The first test seeds
 * one post and opens it into the user's video list, then reports and blocks the user through the
 * more menu and checks that the follow is dropped. The second test blocks an account the viewer
 * does not follow and checks that the app-side follow count stays the same. The third test seeds
 * two album pictures and checks that the preview opens with the avatar followed by the album.
 * Reports, blocks and galleries are read back from the server's AccountApi part.
 */
package qsbk.app.remix.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import server.AccountApi;
import server.LocalServer;
import testing.TestEnv;

/** Someone's user page: their posts, block and report from the more menu, their album; every call stays on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPageTest {
    /**
     * A new environment is built for each test method.
     */
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void postsBlockAndReport() {
        LocalServer.Account me = env.login("13800000061", "viewer", 0);
        LocalServer.Account other = env.server.addAccount("13800000062", "poster", 0);
        // Following the poster first gives the later block a follow it must remove.
        me.follows.add(other.id);
        // Seeds one post by the poster into the server's feed list, with no pictures and zero
        // likes and comments.
        env.server.feeds.add(TestEnv.map("id", 7L, "content", "hello from poster", "author", env.server.user(other, other),
                "created_at", "1700000000", "like_count", 0, "comment_count", 0, "pic_urls", java.util.List.of()));
        User target = new User();
        // The id fields copy the server account's id, so the page's requests address that account.
        target.id = target.originId = other.id;
        target.origin = 1;
        target.name = other.name; // as the list it was opened from shows it
        target.nickId = String.valueOf(other.id);
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user", target)).setup().get();
        // A one-element array lets the lambda store the found view, because a lambda may only
        // capture effectively final locals.
        android.view.View[] posts = new android.view.View[1];
        RecyclerView pageList = page.findViewById(R.id.recyclerview);
        boolean shown = await(() -> {
            // The 20000-pixel height lets every section of the page lay out, including the post
            // cover further down, which would otherwise have no view.
            pageList.measure(1080, 20000);
            pageList.layout(0, 0, 1080, 20000);
            return (posts[0] = page.findViewById(R.id.item_label_feed_videos_cover)) != null
                    && posts[0].getVisibility() == android.view.View.VISIBLE;
        });
        assertTrue("the poster's posts show", shown);
        posts[0].performClick();
        Intent[] opened = new Intent[1];
        // The started intent may appear only after pending work runs, so the poll keeps reading
        // the queue until an intent turns up.
        await(() -> opened[0] != null || (opened[0] = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()) != null);
        qsbk.app.remix.ui.user.feed_video.UserPageFeedVideoListActivity videos = Robolectric.buildActivity(
                qsbk.app.remix.ui.user.feed_video.UserPageFeedVideoListActivity.class, opened[0]).setup().get();
        RecyclerView videoList = ((qsbk.app.core.widget.RefreshRecyclerView<?>) videos.findViewById(R.id.refresh_recycler_view)).getRecyclerView();
        // At least one row must appear: the seeded post.
        assertTrue("the poster's video list", await(() -> videoList.getAdapter() != null && videoList.getAdapter().getItemCount() >= 1));

        // The setting icon opens the more-menu dialog; its report entry opens an AlertDialog
        // listing the reasons.
        page.findViewById(R.id.ic_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first reason; the list's click handler gets position 0 with no row view.
        report.getListView().performItemClick(null, 0, 0);
        AccountApi api = env.server.part(AccountApi.class);
        assertTrue(await(() -> !api.reports.isEmpty()));
        Map<String, String> sent = api.reports.get(0);
        // Going by the values compared, s_uid carries the reported account and c_uid the reporting
        // viewer.
        assertEquals(String.valueOf(other.id), sent.get("s_uid"));
        assertEquals(String.valueOf(me.id), sent.get("c_uid"));

        page.findViewById(R.id.ic_setting).performClick();
        // Running the main looper shows the menu before getLatestDialog reads it; otherwise the
        // latest dialog could still be the earlier report dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive).performClick();
        // Blocks are keyed by the blocker's id; getOrDefault gives an empty set before any block
        // is stored, so the poll never meets null.
        assertTrue(await(() -> api.blocks.getOrDefault(me.id, java.util.Set.of()).contains(other.id)));
        assertFalse("blocking drops the follow", me.follows.contains(other.id));
    }

    @Test
    public void blockingAUserNotFollowedKeepsTheViewersFollowCount() {
        env.login("13800000065", "viewer", 0);
        LocalServer.Account other = env.server.addAccount("13800000066", "stranger", 0);
        User target = new User();
        target.id = target.originId = other.id;
        target.origin = 1;
        target.name = other.name;
        target.nickId = String.valueOf(other.id);
        // The app-side follow count is read before the page opens, so a block of someone not
        // followed can be checked not to lower it.
        int before = app.live.starter.AccountManager.getInstance().getUser().followCount;
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user", target)).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        page.findViewById(R.id.ic_setting).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        String blocked = page.getString(R.string.blacklist_add_success);
        // The success toast marks the end of the block, so the count below is compared only after
        // the block has finished.
        assertTrue(await(() -> blocked.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(before, app.live.starter.AccountManager.getInstance().getUser().followCount);
    }

    @Test
    public void albumPictureOpensTheAlbumInThePreview() {
        env.login("13800000063", "viewer", 0);
        LocalServer.Account other = env.server.addAccount("13800000064", "owner", 0);
        // Stores two album pictures for the owner in a mutable list.
        env.server.part(AccountApi.class).galleries.put(other.id, new java.util.ArrayList<>(java.util.List.of(
                TestEnv.map("id", 1L, "gallery_url", "http://static.example/a1.jpg"), TestEnv.map("id", 2L, "gallery_url", "http://static.example/a2.jpg"))));
        User target = new User();
        target.id = target.originId = other.id;
        target.origin = 1;
        target.name = other.name;
        target.nickId = String.valueOf(other.id);
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user", target)).setup().get();
        RecyclerView pageList = page.findViewById(R.id.recyclerview);
        android.view.ViewGroup[] pager = new android.view.ViewGroup[1];
        assertTrue("the album shows", await(() -> {
            pageList.measure(1080, 20000);
            pageList.layout(0, 0, 1080, 20000);
            pager[0] = page.findViewById(R.id.carousel_view_pager);
            // A real data count of 3 is the avatar plus the two album pictures. The pager must
            // also have created pages before the first one can be clicked.
            return pager[0] != null && ((qsbk.app.remix.ui.adapter.userpage.SimpleCarouselAdapter) ((androidx.viewpager.widget.ViewPager) pager[0]).getAdapter()).getRealDataCount() == 3
                    && pager[0].getChildCount() > 0;
        }));
        pager[0].getChildAt(0).performClick();
        // The click starts the preview at once, so one read of the queue is enough.
        Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        qsbk.app.core.widget.imagepreview.UserImagePreviewActivity preview = Robolectric.buildActivity(
                qsbk.app.core.widget.imagepreview.UserImagePreviewActivity.class, opened).setup().get();
        assertEquals(3, preview.mGalleries.size()); // the avatar, then the album
        // Index 2 is the second album picture, after the avatar at 0 and the first picture at 1.
        assertEquals("http://static.example/a2.jpg", preview.mGalleries.get(2).galleryUrl);
    }
}
