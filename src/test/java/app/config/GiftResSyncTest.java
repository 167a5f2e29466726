package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.ui.LivePullActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** Entering a room loads the gift config; the gift's animation zip is downloaded, md5-checked and unpacked where the animation reads its frames. */
@RunWith(RobolectricTestRunner.class)
public class GiftResSyncTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void roomConfigDownloadsAndUnpacksTheGiftFrames() throws IOException {
        env.server.part(GiftApi.class).frameCounts.put(3L, 2); // the rocket has a two-frame animation
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30; // a 4 GB device (it also needs 4 cores) keeps its frames XOR-encoded
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        CommonVideo video = TestEnv.listed(room);
        Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video)).setup();

        assertTrue("the frames are in place", TestEnv.await(() -> GiftResCache.instance().isGiftResDownloaded("giftId_", 3L)));
        File dir = new File(GiftResCache.instance().getGiftResPath("giftId_", 3L));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(GiftApi.frames(2)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName().replace(".png", "");
                File ecp = new File(dir, name + ".ecp");
                // a capable device keeps frames with their first 100 bytes XORed with the index, as FrameAnimationView reads them
                byte[] frame = Files.readAllBytes(ecp.exists() ? ecp.toPath() : new File(dir, e.getName()).toPath());
                for (int i = 0; ecp.exists() && i < 100; i++) frame[i] ^= i;
                assertArrayEquals(e.getName(), zip.readAllBytes(), frame);
            }
        }
    }
}
