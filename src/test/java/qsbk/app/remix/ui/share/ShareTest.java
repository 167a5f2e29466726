/*
 * Opens the share screen for the only listed live room and taps several channels in its grid. Each
 * tap ends in what the user sees when that channel cannot complete its share. Positions 1, 2, 4, 5
 * and 6 are checked: one snackbar, three toasts, and the system chooser, whose text carries the
 * room link marked from=more. The copy channel puts a link marked from=copy on the clipboard.
 * Every tap resets the fast double-click guard first, so taps that follow each other quickly are
 * not dropped.
 */
package qsbk.app.remix.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import account.UserHelper;
import app.config.AppServices;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.live.LiveListFragment;
import testing.TestEnv;

/** Sharing a listed live: each channel ends as the user sees it with its SDK unavailable; copy puts the room's link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void shareChannelsOfAListedLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        env.login("13800000001", "viewer", 0);
        // An anchor account opens one room, and that room's id is later checked in the shared
        // links.
        long roomId = env.server.openRoom(env.server.addAccount("13800000002", "anchor", 0).id, "night show").id;
        MainActivity main = AppStartTest.launch(env.server);
        LiveListFragment home = (LiveListFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.HOME.key);
        // Waiting for exactly one entry makes getLive(0) the anchor's room.
        assertTrue(TestEnv.await(() -> home.mData.size() == 1));

        UserHelper.get().toShare(main, home.mAdapter.getLive(0), "live"); // what the room's share button calls
        ShareActivity share = TestEnv.next();
        GridView grid = share.findViewById(R.id.live_grid);
        // Resets the guard that would otherwise swallow a tap coming too soon after another.
        AppServices.resetFastDoubleClick();
        grid.getAdapter().getView(1, null, grid).performClick(); // WeChat (the real SDK) finds no WeChat app
        // This channel reports through a snackbar rather than a toast, so tap cannot read its
        // result.
        assertTrue(TestEnv.await(() -> share.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals(share.getString(R.string.login_wechat_not_installed),
                ((TextView) share.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(share.getString(R.string.share_fail), tap(grid, 2)); // QQ: its SDK reports an error
        assertEquals(share.getString(R.string.share_sina_weibo_after_install), tap(grid, 4));
        AppServices.resetFastDoubleClick();
        grid.getAdapter().getView(6, null, grid).performClick(); // more: the system's chooser
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text holds the room's link.
        String more = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(more, more.contains("https://static.service.example/live/" + roomId + "?from=more"));
        assertEquals(share.getString(R.string.share_copy_success), tap(grid, 5));
        ClipboardManager clip = app.getSystemService(ClipboardManager.class);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("/live/" + roomId + "?from=copy"));
        // After the copy tap the share screen is finishing.
        assertTrue(share.isFinishing());
    }

    /** Taps a share item; the toast it leaves, if any. */
    private static String tap(GridView grid, int position) {
        // Resets the click guard and clears earlier toasts, so the toast read afterwards belongs
        // to this tap.
        AppServices.resetFastDoubleClick();
        ShadowToast.reset();
        grid.getAdapter().getView(position, null, grid).performClick();
        // The result of await is ignored, so a tap that shows no toast still returns whatever
        // getTextOfLatestToast reports.
        TestEnv.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
