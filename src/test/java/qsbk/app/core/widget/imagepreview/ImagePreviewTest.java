package qsbk.app.core.widget.imagepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.feed.R;
import qsbk.app.feed.ui.list.FeedHotListFragment;
import server.LocalServer;
import testing.TestEnv;

/** A picture tapped in a feed post opens the picture browser at that picture, among the post's pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void tappedFeedPictureOpensThePreviewAtIt() {
        LocalServer.Account author = env.server.addAccount("13800000061", "poster", 0);
        env.login("13800000062", "reader", 0);
        env.server.feeds.add(TestEnv.map("id", 1L, "content", "three pictures", "author", env.server.user(author, author),
                "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0,
                "pic_urls", List.of("http://static.example/1.jpg", "http://static.example/2.jpg", "http://static.example/3.jpg")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedHotListFragment list = new FeedHotListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = list.mRefreshRecyclerView.getRecyclerView();
        assertTrue(TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        ViewGroup grid = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_picture);
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UserImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        UserImagePreviewActivity preview = Robolectric.buildActivity(UserImagePreviewActivity.class, started).setup().get();
        assertEquals(1, preview.mViewPager.getCurrentItem());
        assertEquals("2/3", preview.mIndTv.getText().toString());
        assertEquals("http://static.example/2.jpg", preview.mGalleries.get(1).galleryUrl);
    }
}
