/*
 * Walks the picture-post publish flow, building each activity from the intent the previous one
 * started: the publish chooser, the picture page and the image picker. The picker's result is
 * handed back to the page by hand. The first test writes a real JPEG and publishes it. It checks
 * that the server's post carries the content, the author and a picture URL whose stored upload is
 * not empty. The second test picks three pictures, deletes two and checks which one the gallery
 * viewer receives. next() collects each started intent in order for both tests.
 */
package qsbk.app.feed.ui.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.Gallery;
import qsbk.app.core.widget.imagepicker.ImageInfo;
import qsbk.app.core.widget.imagepicker.ImagesPickerActivity;
import qsbk.app.feed.R;
import server.LocalServer;
import testing.TestEnv;

/** Publishing a picture post: the picture goes to the upload host with the server's token, and the post holds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishImageTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void picturePostIsUploadedAndDelivered() throws Exception {
        LocalServer.Account me = env.login("13800000121", "poster", 0);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so each one starts with the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 40 by 30 bitmap compressed as a quality-90 JPEG gives a small, real picture file in
        // the cache directory.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Robolectric records the routed start rather than launching it; next() collects the
        // intent to build PublishActivity.
        ARouter.getInstance().build("/feed/publish").navigation();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, next()).setup().get();
        publish.findViewById(R.id.btn_image).performClick(); // the picture kind
        PublishImageActivity page = Robolectric.buildActivity(PublishImageActivity.class, next()).setup().get();
        page.findViewById(R.id.btn_image).performClick(); // its picker
        // The picker intent is kept because receiveResult must be given the intent the page
        // started with.
        Intent pick = next();
        ImagesPickerActivity picker = Robolectric.buildActivity(ImagesPickerActivity.class, pick).setup().get();
        // After onPickerComplete the picker's result intent is handed to the page as RESULT_OK, as
        // the system would deliver it.
        picker.onPickerComplete(new ArrayList<>(List.of(new ImageInfo("file://" + photo.getPath()))));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ((EditText) page.findViewById(R.id.et_content)).setText("my photo");
        // tv_action sends the post, and the upload and delivery finish later, hence the wait.
        page.findViewById(R.id.tv_action).performClick();
        assertTrue("the post is delivered", TestEnv.await(() -> !env.server.feeds.isEmpty()));
        Map<String, Object> post = env.server.feeds.get(0);
        assertEquals("my photo", post.get("content"));
        // The post's author map must carry the logged-in account's id.
        assertEquals(me.id, ((Map<?, ?>) post.get("author")).get("id"));
        String url = (String) ((List<?>) post.get("pic_urls")).get(0);
        // The upload host keys files by the part after "/upload/": indexOf finds where it starts
        // and 8 skips its eight characters, so ".../upload/x.jpg" gives "x.jpg".
        byte[] stored = env.server.upload.files.get(url.substring(url.indexOf("/upload/") + 8));
        assertTrue("the upload host holds the picture", stored != null && stored.length > 0);
        // The page is expected to finish itself once the post is delivered.
        assertTrue(TestEnv.await(page::isFinishing));
    }

    @Test
    public void deletedPicturesAreTheOnesTapped() {
        env.login("13800000122", "poster", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/feed/publish").navigation();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, next()).setup().get();
        publish.findViewById(R.id.btn_image).performClick();
        PublishImageActivity page = Robolectric.buildActivity(PublishImageActivity.class, next()).setup().get();
        page.findViewById(R.id.btn_image).performClick();
        Intent pick = next();
        ImagesPickerActivity picker = Robolectric.buildActivity(ImagesPickerActivity.class, pick).setup().get();
        // Three pictures a, b and c; only their URLs are checked.
        picker.onPickerComplete(new ArrayList<>(List.of(new ImageInfo("file:///a.jpg"), new ImageInfo("file:///b.jpg"), new ImageInfo("file:///c.jpg"))));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        RecyclerView grid = page.findViewById(R.id.recyclerview);
        row(grid).findViewById(R.id.iv_delete).performClick(); // a
        row(grid).findViewById(R.id.iv_delete).performClick(); // then b, now first
        // Tapping the one picture left opens the gallery viewer with the remaining pictures.
        row(grid).findViewById(R.id.gallery).performClick();
        List<?> left = (List<?>) next().getSerializableExtra("galleries");
        // Of a, b and c, only c must remain after the two deletes.
        assertEquals(1, left.size());
        assertEquals("file:///c.jpg", ((Gallery) left.get(0)).galleryUrl);
    }

    private static View row(RecyclerView grid) {
        // The grid is laid out again before each lookup, because each delete changes the adapter
        // and position 0 then holds a different row.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Each call takes the next recorded start, so calls must follow the order in which screens
     * start; the test fails if none appears.
     */
    private static Intent next() {
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }
}
