package qsbk.app.live.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePushActivity;
import server.AnchorApi;
import server.LocalServer;
import testing.TestEnv;

/** The cover step before going live (/live/cover): a picked and cropped picture is uploaded, then the live screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveCoverTest {
    @Rule public TestEnv env = new TestEnv();
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        TestEnv.await(() -> (next[0] = next[0] != null ? next[0] : shadowOf(from == null ? app : from.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void croppedCoverIsUploadedThenTheLiveOpens() throws Exception {
        LocalServer.Account anchor = env.login("13800000030", "anchor", 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/live/cover").navigation();
        Intent start = awaitStarted(null);
        assertNotNull(start);
        LiveCoverActivity cover = Robolectric.buildActivity(LiveCoverActivity.class, start).setup().get();

        cover.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cover).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), "picture bytes".getBytes());
        shadowOf(cover).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(cover).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(cropped.getPath()).toPath(), "cropped bytes".getBytes()); // what the crop screen writes
        shadowOf(cover).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        java.lang.reflect.Field local = LiveCoverActivity.class.getDeclaredField("mLocalCoverUrl");
        local.setAccessible(true);
        String chosen = (String) local.get(cover);
        cover.findViewById(R.id.btn_upload).performClick();
        AnchorApi anchors = env.server.part(AnchorApi.class);
        assertTrue("the server stores the new cover " + env.server.requests + " pick=" + pick.intent + " crop=" + crop.intent + " chosen=" + chosen + " exists=" + (chosen != null && new File(chosen).isFile()), TestEnv.await(() -> anchors.covers.containsKey(anchor.id)));
        Intent next = awaitStarted(cover);
        assertNotNull("the live screen opens after the upload", next);
        assertEquals(LivePushActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(cover.isFinishing());
    }
}
