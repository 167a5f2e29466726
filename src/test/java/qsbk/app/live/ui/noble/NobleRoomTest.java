/*
 * Checks the noble path from inside a live room. A viewer with a noble record on the server enters
 * the anchor's room, and the room's noble list dialog shows that viewer. Its redirect button opens
 * NobleActivity, where a privilege row on the level's page opens a detail dialog whose text
 * depends on that level. The row helper finds list rows by a labelled child, so the test does not
 * depend on adapter positions.
 */
package qsbk.app.live.ui.noble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** A noble in a room: the room's noble list names it, its link opens the noble centre, a privilege shows its detail for the page's level. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NobleRoomTest {
    @Rule public TestEnv env = new TestEnv();

    /** The shown view of the row whose R.id.tv_title (or tv_name) reads text, or null. */
    private static View row(View view, int textId, String text) {
        // findViewById also searches deeper descendants, so the getParent check keeps only a label
        // that is a direct child. A group whose match sits deeper, or whose first view with that
        // id does not match, is left to the recursion.
        if (view instanceof ViewGroup) {
            View t = view.findViewById(textId);
            if (t instanceof TextView && t.getParent() == view && text.contentEquals(((TextView) t).getText())) return view;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), textId, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void roomNobleListLeadsToThePrivilegesOfEachLevel() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account viewer = env.login("13800000001", "viewer", 0);
        // Noble level 2 is recorded for the viewer before the room opens, so the room sees it on
        // entry.
        env.server.part(GiftApi.class).nobleOf.put(viewer.id, Map.of(2L, "2027-12-31")); // a duke, paid (test code only)
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);

        live.findViewById(R.id.tv_noble_count).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue("the noble list names the duke in the room", TestEnv.await(() -> row(list.findViewById(R.id.recyclerview), R.id.tv_name, "viewer") != null));
        list.findViewById(R.id.btn_redirect).performClick(); // from the dialog's context, not an activity's
        // Read from the application's shadow, since the click was not made from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NobleActivity noble = Robolectric.buildActivity(NobleActivity.class, started).setup().get();
        ViewPager pager = noble.findViewById(R.id.pager);
        // Waits for both level tabs to load before moving to the second.
        assertTrue(TestEnv.await(() -> pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1); // the duke's page
        // The adapter hands back the fragment for position 1, whose root view is searched for the
        // privilege row.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The one-slot array lets the await lambda hand back the row it found.
        View[] effect = new View[1];
        assertTrue(TestEnv.await(() -> (effect[0] = row(page, R.id.tv_title, "entrance effect")) != null));
        effect[0].performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privilege);
        // The text joins the privilege's name with the duke level, so the page's level decides the
        // detail.
        assertEquals("the duke's own detail of the privilege", "entrance effect of the duke", title.getText().toString());
    }
}
