/*
 * Walks the 1v1 list flow against the local server: the popup the list opens, the cover request,
 * the reload that dismissing the popup causes, the show-video list, and a refresh done while the
 * screen is paused. Server state is set up before browse, so the first load already sees it.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AccountStore;
import app.config.CollectionUtils;
import qsbk.app.ovo.model.RecommendUser;
import com.alibaba.android.arouter.launcher.ARouter;
import qsbk.app.core.model.Ovo;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import app.config.ReviewChecker;
import qsbk.app.core.widget.dialog.DialogBuilder;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.ovo.charm.CharmRankActivity;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import server.LocalServer;
import server.OvoApi;
import server.ShellApi;
import testing.TestEnv;

/** Browsing the 1v1 anchors: the 1v1 tab of the launch config with the server's popup (dismissed, the list reloads) and each anchor by her cover, then the show-video list. */
public class OvoBrowseTest extends OvoTestBase {
    @Test
    public void browseTheOneToOneTabAndItsShowVideos() {
        env.login("13800000101", "caller", 100);
        anchorOnline("anna", 10).cover = "https://static.service.example/cover/anna.jpg"; // the cover she uploaded
        ovo().popupUrl = "https://static.service.example/ovo_popup.html";
        OvoShowVideoListActivity list = browse("anna");
        assertTrue("the tab shows the server's popup", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoListFragment.OvoStartUpDialog && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog keeps its address in a private field, read here by reflection to prove it is
        // the server's popup address.
        assertEquals(ovo().popupUrl, org.robolectric.util.ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mWebUrl"));
        assertTrue("her entry shows her cover", TestEnv.await(() -> !env.server.received("/cover/anna.jpg").isEmpty()));
        // Counts the list requests before dismissing. The first load has already sent one, so the
        // reload is proven by the count growing, not by any request at all.
        int loads = env.server.received("/v1/onematch/list_v2").size();
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue("dismissing it reloads the list", TestEnv.await(() -> env.server.received("/v1/onematch/list_v2").size() > loads));
        RecyclerView rv = listOf(list);
        assertTrue("the show-video list shows the anchor", TestEnv.await(() -> texts(laidOut(rv), new ArrayList<>()).contains("anna")));

        list.onPause(); // the user went on to another screen
        // She is added after the first load, so only the forced refresh can bring her in; with
        // anna that makes two entries.
        anchorOnline("bella", 10);
        qsbk.app.core.widget.PageRefreshRecyclerView<?> page = list.findViewById(R.id.ovo_show_video_list_aty_rrv);
        page.forceRefresh();
        assertTrue("the reload lists her too", TestEnv.await(() -> page.dataSize() == 2));
        // Reads the auto-play helper's private resumed flag: after onPause it must stay false even
        // though the refresh loaded new items.
        assertEquals("a page loaded behind another screen starts no video", false,
                org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(list, "mAutoPlayVideoHelper"), "mResumed"));
    }
}
