/*
 * Walks a male caller's path from the main screen to a call: two anchors are put online, the 1v1
 * entry opens the browse screen with one recommended anchor, and the exchange button moves to the
 * next. The recent-visits dialog then lists both, newest first, and the call button on the second
 * row rings anna, the server recording the caller's account id for her room.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.remix.ui.MainActivity;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** The 1v1 entry of the live list: a man browses the anchors the server recommends in turn, and calls one he saw before from his recent visits. */
public class OvoRecentVisitTest extends OvoTestBase {
    @Test
    public void callAnAnchorFromTheRecentVisits() {
        LocalServer.Account me = env.login("13800000127", "caller", 100);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        anchorOnline("bella", 10);
        // Granted up front so the call at the end is not stopped by a permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startOvoDistinguishGender(); // the 1v1 entry of the live list
        OvoUserActivity browse = (OvoUserActivity) next(main);
        TextView name = browse.findViewById(R.id.tv_user_name);
        // Recommendations arrive asynchronously, so each name change is awaited rather than read
        // at once.
        assertTrue("the first recommended anchor shows", TestEnv.await(() -> "anna".contentEquals(name.getText())));
        browse.findViewById(R.id.btn_exchange).performClick();
        assertTrue("the next one shows", TestEnv.await(() -> "bella".contentEquals(name.getText())));

        browse.findViewById(R.id.btn_viewed).performClick();
        Dialog recent = ShadowDialog.getLatestDialog();
        assertTrue(recent instanceof RecentVisitAnchorsDialog);
        RecyclerView rv = laidOut(recent.findViewById(R.id.recycler_view));
        List<String> shown = texts(rv, new ArrayList<>());
        // Both names must be listed, and bella, seen last, must come before anna.
        assertTrue("newest first: " + shown, shown.indexOf("bella") >= 0 && shown.indexOf("bella") < shown.indexOf("anna"));
        // Row 1 is anna, given the two visits and the newest-first order checked above; laidOut
        // made the row's view holder exist.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_call).performClick();
        assertTrue("the call rings at the anchor picked again", TestEnv.await(() -> ovo().calls.containsKey(anna.roomId)));
        assertEquals(me.id, ovo().calls.get(anna.roomId).userId);
    }
}
