/*
 * Publishes a video post through the publish chooser, the video page, the library picker and its
 * preview screen, building each activity from the intent the previous one started. libraryClip
 * seeds Robolectric's MediaStore with one clip row and writes bytes to the file path the store
 * reports for it. It also registers the clip's width, height and rotation with the metadata
 * shadow. Results are passed back by hand, innermost screen first. The test then checks that the
 * server's post carries the content, the author and a video URL whose upload equals the clip's
 * bytes.
 */
package qsbk.app.feed.ui.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import qsbk.app.feed.R;
import qsbk.app.live.ui.upload.VideoSelectPlayActivity;
import qsbk.app.live.ui.upload.VideoUploadActivity;
import server.LocalServer;
import testing.TestEnv;

/** Publishing a video post: a clip of the phone's video library goes to the upload host with the server's token, and the post holds it. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {
    @Rule
    public TestEnv env = new TestEnv();

    /** Puts one short portrait clip with these bytes in the phone's video library (MediaStore), as a picker lists it; its file. */
    public static File libraryClip(String name, byte[] bytes) throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // The duration is in milliseconds, so 12000 is twelve seconds.
        row.put(MediaStore.Video.Media.DURATION, 12000);
        // insert returns the new row's URI, and the query reads back the file path the store
        // assigned to it.
        Uri item = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        File clip;
        try (Cursor c = app.getContentResolver().query(item, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            // moveToFirst puts the cursor on the single inserted row before the DATA column is
            // read.
            c.moveToFirst();
            clip = new File(c.getString(0));
        }
        // The store's folders may not exist yet, so they are made before the bytes are written.
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), bytes);
        // Metadata added under this source is what a retriever reports for the same file: 720 by
        // 1280 at rotation 0, a portrait clip.
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(clip));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return clip;
    }

    @Test
    public void videoPostIsUploadedAndDelivered() throws Exception {
        LocalServer.Account me = env.login("13800000122", "filmer", 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = libraryClip("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}); // the phone's video library holds one short portrait clip

        ARouter.getInstance().build("/feed/publish").navigation();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, next()).setup().get();
        // Chooses the video kind, whose page is then built from the intent it starts.
        publish.findViewById(R.id.btn_video).performClick(); // the video kind
        PublishVideoActivity page = Robolectric.buildActivity(PublishVideoActivity.class, next()).setup().get();
        page.findViewById(R.id.btn_video).performClick(); // its picker
        Intent pick = next();
        VideoUploadActivity picker = Robolectric.buildActivity(VideoUploadActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(qsbk.app.live.R.id.recyclerview);
        // Waits until the grid holds one child, the seeded clip.
        assertTrue("the library's clip is listed", TestEnv.await(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();
        // Clicking the clip starts a preview screen, which must be confirmed before the picker has
        // a result.
        Intent preview = next();
        VideoSelectPlayActivity play = Robolectric.buildActivity(VideoSelectPlayActivity.class, preview).setup().get();
        play.findViewById(qsbk.app.live.R.id.iv_confirm).performClick();
        // The preview's result goes to the picker and then the picker's result goes to the page,
        // each matched by the intent it started with.
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(play).getResultIntent());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ((EditText) page.findViewById(R.id.et_content)).setText("my clip");
        page.findViewById(R.id.tv_action).performClick();
        assertTrue("the post is delivered", TestEnv.await(() -> !env.server.feeds.isEmpty()));
        Map<String, Object> post = env.server.feeds.get(0);
        assertEquals("my clip", post.get("content"));
        assertEquals(me.id, ((Map<?, ?>) post.get("author")).get("id"));
        // Unlike a picture post, a video post keeps a single URL in video_url.
        String url = (String) post.get("video_url");
        // The upload key is the part after the eight characters of "/upload/", and the bytes
        // stored under it must equal the clip file's bytes.
        assertArrayEquals("the upload host holds the clip", Files.readAllBytes(clip.toPath()),
                env.server.upload.files.get(url.substring(url.indexOf("/upload/") + 8)));
        // The page is expected to finish once the post is delivered.
        assertTrue(TestEnv.await(page::isFinishing));
    }

    /**
     * Takes the next recorded start from the application, so calls follow the order screens start
     * in; the test fails if none appears.
     */
    private static Intent next() {
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }
}
