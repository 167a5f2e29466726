/*
 * Checks the start-up popup and the open-screen picture the server hands out. With the home guides
 * marked done, the first launch must show a LiveStartUpDialog and store the open-screen picture. A
 * second launch of the splash then shows that picture with its skip button.
 */
package qsbk.app.remix.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AccountStore;
import guide.GuideManager;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.stream.widget.LiveStartUpDialog;
import server.ShellApi;
import testing.TestEnv;

/** The home tab asks for the start-up popup: its page opens in a dialog, and its open-screen pictures show on the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpPopupTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void popupShowsAndOpenScreenPictureComesNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        env.login("13800000001", "viewer", 100);
        GuideManager.setLiveGuided(app); // this user has been through the home guides
        // Both guides are marked done, which keeps them out of the way of the popup dialog.
        GuideManager.setOvoGuided(app);
        ShellApi shell = env.server.part(ShellApi.class);
        shell.popupUrl = "https://static.service.example/popup.html";
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The picture's window runs from one hour before now to one hour after, so it is live at
        // this launch and at the next one.
        shell.openScreenPics.add(TestEnv.map("url", "https://static.service.example/open.png",
                "online_time", time.format(new Date(now - 3600_000)), "offline_time", time.format(new Date(now + 3600_000))));

        AppStartTest.launch(env.server);
        assertTrue("the popup dialog shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof LiveStartUpDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The picture is stored during this launch, and the next start reads it from there.
        assertTrue(AccountStore.INSTANCE.getOpenScreen().contains("open.png"));

        // Launching the splash again acts as the next start of the app.
        Activity splash = TestEnv.launcher();
        assertEquals("the next start shows the picture with its skip button", View.VISIBLE, splash.findViewById(R.id.tv_ignore).getVisibility());
    }
}
