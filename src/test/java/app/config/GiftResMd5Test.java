/*
 * Checks that a gift zip failing the md5 check is discarded. The server serves gift 2's zip under
 * an md5 that does not match it, and an empty frame folder is made beforehand. A viewer entering a
 * room then starts the gift sync. Afterwards the folder, the temp download and the cache's
 * downloaded flag must all be gone.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import qsbk.app.live.ui.LivePullActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** The gift resource sync's md5 rule: a downloaded zip that is not the one the config names is thrown away, not unpacked. */
@RunWith(RobolectricTestRunner.class)
public class GiftResMd5Test {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aZipWhoseMd5DiffersFromTheConfigIsNotUnpacked() {
        GiftApi gifts = env.server.part(GiftApi.class);
        // Gives gift 2 a two-frame zip, so the server has a download to serve.
        gifts.frameCounts.put(2L, 2); // the heart's zip, another than the config names
        gifts.staleMd5s.put(2L, "0123456789abcdef0123456789abcdef");
        // The folder is created first, so its later removal shows the rejected download cleaned up
        // its target.
        File dir = new File(CachePaths.getGiftPath() + 2);
        dir.mkdirs();
        assertEquals("an empty frame folder (it does not count as present)", 0, dir.list().length);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 0);
        Robolectric.buildActivity(LivePullActivity.class, new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class)
                .putExtra("live", TestEnv.listed(env.server.openRoom(anchor.id, "evening show")))).setup();

        assertTrue("the checked download is thrown away with its folder", TestEnv.await(() -> !dir.exists()));
        // The temp download is named by the md5 the config gave, so checking that name shows the
        // rejected file was deleted.
        assertFalse(new File(CachePaths.getDownloadTempPath(), "0123456789abcdef0123456789abcdef").exists());
        assertFalse(GiftResCache.instance().isGiftResDownloaded("0123456789abcdef0123456789abcdef", "giftId_", 2L));
    }
}
