package qsbk.app.remix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.live.starter.LaunchConfigHelper;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.remix.ui.feed.FeedActivity;
import server.LocalServer;
import testing.TestEnv;

/** Deep links: an intent carrying a link whose authority is live, audio, video or main reaches SchemeRedirectActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchemeRedirectTest {
    @Rule public TestEnv env = new TestEnv();

    /** A link tapped in a browser: the activity the package manager resolves it to. */
    private static Intent follow(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(link, SchemeRedirectActivity.class.getName(), resolved.activityInfo.name);
        intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        SchemeRedirectActivity a = Robolectric.buildActivity(SchemeRedirectActivity.class, intent).create().get();
        assertTrue("the redirect screen always finishes", a.isFinishing());
        Intent[] started = new Intent[1];
        TestEnv.await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(link, started[0]);
        return started[0];
    }

    @Test
    public void liveLinkEntersTheAnchorsRoom() {
        env.login("13800000001", "viewer", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "room");
        Intent started = follow("app://live?creator_id=" + anchor.id + "&source=2");
        assertEquals("qsbk.app.live.ui.LivePullActivity", started.getComponent().getClassName());
        assertEquals(room.id, ((CommonVideo) started.getSerializableExtra("live")).roomId);
        started = follow("app://audio?creator_id=" + anchor.id + "&source=2");
        assertEquals("the voice room", "qsbk.app.live.ui.audio.AudioRoomActivity", started.getComponent().getClassName());
        assertEquals(String.valueOf(anchor.id), started.getStringExtra("userId"));
    }

    @Test
    public void liveLinkWithASourceThatIsNotANumberOpensTheMainEntry() {
        env.login("13800000001", "viewer", 0);
        Intent started = follow("app://live?creator_id=5&source=x2");
        assertEquals(LaunchConfigHelper.getMainEntryClass(RuntimeEnvironment.getApplication()).getName(), started.getComponent().getClassName());
    }

    @Test
    public void linksWithoutWhatTheyNeedOpenTheMainEntry() {
        String main = LaunchConfigHelper.getMainEntryClass(RuntimeEnvironment.getApplication()).getName();
        // live and audio need a logged-in user
        Intent started = follow("app://audio?creator_id=5&source=2");
        assertEquals(main, started.getComponent().getClassName());
        assertEquals(MainTab.HOME.value(), started.getStringExtra("tab"));
        env.login("13800000001", "viewer", 0);
        // and creator_id and source
        started = follow("app://live?creator_id=5");
        assertEquals(main, started.getComponent().getClassName());
        // video opens the feed at the video; a video_id that is not a number opens the main entry
        started = follow("app://video?video_id=42");
        assertEquals(FeedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, ((CommonVideo) started.getSerializableExtra("article")).id);
        started = follow("app://video?video_id=x42");
        assertEquals(main, started.getComponent().getClassName());
        // main opens the tab it names: the launch config not fetched yet, the check screen fetches it, opens the
        // main screen and, leaving as the task's root, routes home once more (to the single-task main screen)
        started = follow("app://main?tab=me");
        Robolectric.buildActivity(MainVerifyActivity.class, started).setup();
        Intent first = TestEnv.started(MainActivity.class), then = TestEnv.started(MainActivity.class);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, first).setup().newIntent(then);
        assertEquals(MainTab.ME.index(), home.get().getCurrentItem());
    }
}
