/*
 * Tests both picture previews. For the feed, the test puts a three-picture post on the server and
 * shows the hot list in a bare FragmentActivity. It lays the list out, then taps the second
 * picture and checks the browser's page, indicator and gallery url. For publishing, the test
 * follows the publish route to the picture page and feeds it two pictures through the picker's
 * completion path. It opens the first picture's preview and deletes it, then passes the preview's
 * result back and checks which picture the post keeps. next consumes one started intent per call,
 * so the steps must run in this order.
 */
package qsbk.app.core.widget.imagepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.widget.imagepicker.ImageInfo;
import qsbk.app.core.widget.imagepicker.ImagesPickerActivity;
import qsbk.app.feed.ui.publish.PublishActivity;
import qsbk.app.feed.ui.publish.PublishImageActivity;

import qsbk.app.feed.R;
import qsbk.app.feed.ui.list.FeedHotListFragment;
import server.LocalServer;
import testing.TestEnv;

/**
 * A picture tapped in a feed post opens the picture browser at that picture, among the post's pictures.
 * A picture tapped on the publish screen opens its preview, where a delete takes it out of the post.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void tappedFeedPictureOpensThePreviewAtIt() {
        LocalServer.Account author = env.server.addAccount("13800000061", "poster", 0);
        env.login("13800000062", "reader", 0);
        // created_at is in seconds, and pic_urls gives the post the three pictures its grid shows.
        env.server.feeds.add(TestEnv.map("id", 1L, "content", "three pictures", "author", env.server.user(author, author),
                "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0,
                "pic_urls", List.of("http://static.example/1.jpg", "http://static.example/2.jpg", "http://static.example/3.jpg")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedHotListFragment list = new FeedHotListFragment();
        // commitNow attaches the fragment at once, so its view and recycler exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        // An exact 1080 by 1920 measure and layout make the recycler bind its first row. Without
        // it, findViewHolderForAdapterPosition would find no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        ViewGroup grid = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_picture);
        // Child 1 is the second picture. The browser must open at item 1, with the indicator
        // showing the 1-based index over the count, "2/3".
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        UserImagePreviewActivity preview = Robolectric.buildActivity(UserImagePreviewActivity.class, started).setup().get();
        assertEquals(1, preview.mViewPager.getCurrentItem());
        assertEquals("2/3", preview.mIndTv.getText().toString());
        assertEquals("http://static.example/2.jpg", preview.mGalleries.get(1).galleryUrl);
    }

    @Test
    public void publishPreviewDeletesAPicture() throws Exception {
        env.login("13800000063", "poster", 0);
        // Write access to external storage is granted before the publish flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/feed/publish").navigation();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, next()).setup().get();
        publish.findViewById(R.id.btn_image).performClick(); // the picture kind
        PublishImageActivity page = Robolectric.buildActivity(PublishImageActivity.class, next()).setup().get();
        page.findViewById(R.id.btn_image).performClick(); // its picker
        Intent pick = next();
        ImagesPickerActivity picker = Robolectric.buildActivity(ImagesPickerActivity.class, pick).setup().get();
        // Completion is called directly with two pictures instead of picking them in the grid. The
        // picker's result intent is then delivered to the page as the answer to the pick intent.
        picker.onPickerComplete(new ArrayList<>(List.of(new ImageInfo("file:///a.jpg"), new ImageInfo("file:///b.jpg"))));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        RecyclerView grid = page.findViewById(R.id.recyclerview);
        assertTrue(TestEnv.await(() -> grid.getChildCount() == 2));
        // The first picture's preview opens at "1/2". The action below deletes the picture shown,
        // leaving "1/1".
        grid.getChildAt(0).findViewById(R.id.gallery).performClick();
        Intent open = next();
        PublishImagePreviewActivity preview = Robolectric.buildActivity(PublishImagePreviewActivity.class, open).setup().get();
        assertEquals("1/2", preview.getTitle().toString());
        preview.findViewById(R.id.iv_action).performClick();
        assertEquals("1/1", preview.getTitle().toString());
        preview.finish(); // Back over the publish screen (Robolectric makes the preview its task's root, where Back does not finish)
        // The preview's own result code and intent go back to the page, which drops the deleted
        // picture from the post.
        shadowOf(page).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue("the post keeps the other picture", TestEnv.await(() -> grid.getChildCount() == 1));
        // Only b.jpg remains in the post the page would publish.
        assertEquals(List.of("file:///b.jpg"), ((List<?>) page.getPublishFeed()).stream().map(g -> ((Gallery) g).galleryUrl).collect(Collectors.toList()));
    }

    private static Intent next() {
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }
}
