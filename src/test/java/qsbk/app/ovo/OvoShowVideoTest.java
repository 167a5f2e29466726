/*
 * Follows a show-video upload across three screens that the test links by hand. The anchor's
 * settings button reveals an upload view; its click starts the video picker, whose single library
 * entry starts a preview; the preview's confirm sets a result that the test hands back to the
 * picker, and the picker's result is handed back to the anchor screen. Afterwards the anchor's
 * server record must hold a show video URL with status 2, the upload host must hold the library
 * file's bytes, and the settings must swap the upload view for the in-review label.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import qsbk.app.live.ui.upload.VideoSelectPlayActivity;
import qsbk.app.live.ui.upload.VideoUploadActivity;
import qsbk.app.feed.ui.publish.PublishVideoTest;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** A 1v1 anchor sets her show video in her settings: a clip of the phone's library is uploaded and delivered as her show video, in review. */
public class OvoShowVideoTest extends OvoTestBase {
    /**
     * Polls for the next started intent; the one-element array lets the lambda store what it
     * found, since a lambda cannot assign a local variable.
     */
    private static Intent started() {
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }

    @Test
    public void anchorUploadsHerShowVideo() throws Exception {
        LocalServer.Account me = env.login("13800000126", "anna", 0);
        OvoApi.Anchor anna = ovo().addAnchor(me, 10);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These bytes are the clip's whole content; the uploaded file is later compared with them
        // byte for byte.
        java.io.File clip = PublishVideoTest.libraryClip("show.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 7}); // the phone's video library holds one short portrait clip

        OvoAnchorActivity anchor = anchorScreen();
        anchor.findViewById(R.id.btn_setting).performClick();
        View upload = anchor.findViewById(R.id.live_ovo_setting_sdv_video_upload);
        assertEquals("no show video yet: she may upload one", View.VISIBLE, upload.getVisibility());
        upload.performClick();
        Intent pick = started();
        // Robolectric records a start without creating the screen, so the picker is built from the
        // recorded intent.
        VideoUploadActivity picker = Robolectric.buildActivity(VideoUploadActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(qsbk.app.live.R.id.recyclerview);
        assertTrue("the library's clip is listed", TestEnv.await(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).performClick();
        Intent preview = started();
        VideoSelectPlayActivity play = Robolectric.buildActivity(VideoSelectPlayActivity.class, preview).setup().get();
        play.findViewById(qsbk.app.live.R.id.iv_confirm).performClick();
        // Results are delivered in reverse order, preview to picker and then picker to anchor
        // screen, each paired with the intent that started it.
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(play).getResultIntent());
        shadowOf(anchor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertTrue("the clip is her show video, in review", TestEnv.await(() -> !anna.showVideo.isEmpty()));
        // The record's status must read 2 right after the upload, matching the in-review label
        // checked below.
        assertEquals(2, anna.showVideoStatus);
        assertArrayEquals("the upload host holds the clip", Files.readAllBytes(clip.toPath()),
                env.server.upload.files.get(anna.showVideo.substring(anna.showVideo.indexOf("/upload/") + 8)));
        View checking = anchor.findViewById(R.id.live_ovo_setting_tv_video_checking);
        assertTrue("her settings show it in review", TestEnv.await(() -> checking.getVisibility() == View.VISIBLE && upload.getVisibility() == View.GONE));
    }
}
