/*
 * Drives the live-push screen end to end under Robolectric against a local server. The anchor goes
 * live through the main screen's start entry, and a fan's comment is pushed into the room over the
 * room socket. Tapping that comment opens the fan's user card, whose admin button and confirmation
 * must make the server record the fan as manager. Then the more panel's admin entry opens a list
 * where cancelling removes the role on the server and in the list. The helpers search the view
 * tree, the shown dialogs and the fragment manager, and each step waits through TestEnv.await
 * because server answers and UI updates arrive asynchronously.
 */
package qsbk.app.live.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.live.permission.LiveEntryHelper;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.PushBottomAction;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.live.ui.bottomaction.ActionItemView;
import qsbk.app.live.widget.live.AdminListDialog;
import qsbk.app.remix.ui.MainActivity;
import server.LiveApi;
import server.LocalServer;
import server.PayApi;
import testing.TestEnv;

/** The anchor makes a viewer the room's admin from the viewer's user card, then takes the role back in the admin list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCardAdminTest {
    /**
     * Gives the test env.server, the local server that every request and room push goes through,
     * and env.login; being a rule, it is set up and torn down around each test.
     */
    @Rule public TestEnv env = new TestEnv();
    /**
     * Robolectric's application, used here to grant permissions and to read the expected admin_set
     * string.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The verified anchor goes live from the main screen's start entry. */
    private LivePushActivity goLive(LocalServer.Account anchor) {
        // computeIfAbsent creates the anchor's two-slot record when none exists yet, so the write
        // works either way; only the first slot is set, and it is set before MainActivity starts.
        env.server.part(PayApi.class).verify.computeIfAbsent(anchor.id, id -> new int[2])[0] = 2; // real-name verification passed
        // Camera and microphone are granted on the shadow application before any screen is built,
        // so a permission check made while going live finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for a simulated second so work the main screen posted at startup is
        // done before the start entry is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LiveEntryHelper.INSTANCE.toStartLive(main);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; await polls
        // getNextStartedActivity until the start entry has launched a screen, and the assertion
        // fails if none comes in time.
        assertTrue("the live screen opens", TestEnv.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        // The live screen is built from the captured intent, so it gets whatever extras the start
        // entry put in it.
        LivePushActivity live = Robolectric.buildActivity(LivePushActivity.class, next[0]).setup().get();
        live.findViewById(R.id.ll_start).performClick();
        assertTrue("the anchor's socket joins the new room", TestEnv.await(() -> {
            // openRoomOf is null until the server has created the room, hence the check before
            // count is read.
            LocalServer.Room r = env.server.openRoomOf(anchor);
            // A count of one means the anchor's socket has joined; later pushes to the room reach
            // the screen only through that connection.
            return r != null && env.server.room().count(r.id) == 1;
        }));
        return live;
    }

    /** The view under root whose text is text, or null. */
    private static View withText(View root, String text) {
        // Depth-first search: a TextView matches when its text contains the given string, so a
        // longer text also matches, and the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        // Leaves that are not matching TextViews, and subtrees without a match, give null.
        return null;
    }

    /** The showing dialog of that type (others may show meanwhile), or null. */
    private static Dialog shown(Class<?> type) {
        // getShownDialogs keeps dialogs that were dismissed, so isShowing filters those out; the
        // first match in the list's order is returned, not necessarily the newest.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    /** Confirms in the dialog shown last. */
    private void confirm(LivePushActivity live, int before) {
        // before is the fragment count taken before the tap that asks for confirmation, so a
        // larger count means the confirmation's fragment has been added.
        assertTrue("the confirmation shows", TestEnv.await(() -> live.getSupportFragmentManager().getFragments().size() > before));
        // The last fragment in the manager's list is taken as the new confirmation; its dialog's
        // positive button is what confirms.
        List<Fragment> all = live.getSupportFragmentManager().getFragments();
        ((DialogFragment) all.get(all.size() - 1)).requireDialog().findViewById(qsbk.app.core.R.id.positive).performClick();
    }

    @Test
    public void anchorSetsAnAdminAndTakesTheRoleBack() {
        LocalServer.Account anchor = env.login("13800000081", "anchor", 0);
        LocalServer.Account fan = env.server.addAccount("13800000082", "fan", 0);
        LivePushActivity live = goLive(anchor);
        // goLive has already waited for the room to exist, so openRoomOf is not null here.
        long roomId = env.server.openRoomOf(anchor).id;
        LiveApi rooms = env.server.part(LiveApi.class);
        // The message goes through the room socket as the fan's: "i" holds the fan's id and the
        // nested "m" map holds the text "hi anchor" that the search below looks for.
        env.server.room().push(roomId, TestEnv.map("p", 1, "i", fan.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("m", "hi anchor", "u", TestEnv.map("n", "fan", "a", "", "l", 1))));
        RecyclerView messages = live.findViewById(R.id.recyclerview);
        View[] row = new View[1];
        assertTrue("the fan's comment shows", TestEnv.await(() -> {
            // Only rows that are laid out are children of the RecyclerView, so the search repeats
            // until the comment's row is attached.
            for (int i = 0; i < messages.getChildCount(); i++) if (withText(messages.getChildAt(i), "hi anchor") != null) row[0] = messages.getChildAt(i);
            return row[0] != null;
        }));
        // The same holder is reused later for the admin list dialog.
        Dialog[] shown = new Dialog[1];
        // the anchor taps the comment for the fan's card; a tap first closes the beauty panel still open from the start
        for (int i = 0; i < 3 && shown[0] == null; i++) {
            // Each pass idles the main looper so the click's effects run, then looks for a showing
            // UserCardDialog; at most three taps are tried.
            row[0].performClick();
            ShadowLooper.idleMainLooper();
            shown[0] = shown(UserCardDialog.class);
        }
        assertTrue("the card shows", shown[0] != null);
        Dialog card = shown[0];
        TextView admin = card.findViewById(R.id.tv_admin);
        // Name, button visibility and the admin_set text are filled in once the card's data
        // arrives, so they are awaited rather than checked at once.
        assertTrue("the card offers to make the fan an admin", TestEnv.await(() -> "fan".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText())
                && admin.getVisibility() == View.VISIBLE && app.getString(R.string.admin_set).contentEquals(admin.getText())));
        // Counted before the admin tap and handed to confirm, which uses it to spot the new
        // dialog.
        int before = live.getSupportFragmentManager().getFragments().size();
        admin.performClick();
        confirm(live, before);
        // isManager reads the server's state directly, so this proves the request reached the
        // server whatever the UI shows.
        assertTrue("the server stores the admin", TestEnv.await(() -> rooms.isManager(roomId, fan.id)));
        // The label depends on the reply to the request, so it is awaited on its own after the
        // server check.
        assertTrue("the card labels the fan an admin once the answer comes", TestEnv.await(() -> card.findViewById(R.id.tv_admin_label).getVisibility() == View.VISIBLE));

        card.dismiss();
        live.findViewById(R.id.btn_more).performClick();
        RecyclerView actions = live.findViewById(R.id.rv_content);
        View[] entry = new View[1];
        assertTrue("the more panel offers the admin list", TestEnv.await(() -> {
            for (int i = 0; i < actions.getChildCount(); i++) {
                View item = actions.getChildAt(i).findViewById(R.id.item);
                // The entry is picked by its action id rather than by position or label, so a
                // reordered panel still finds it.
                if (item instanceof ActionItemView && ((ActionItemView) item).getAction().getId() == PushBottomAction.ID_ADMIN) entry[0] = item;
            }
            return entry[0] != null;
        }));
        entry[0].performClick();
        // The assignment inside the lambda replaces the card in shown[0] with the admin list
        // dialog.
        assertTrue("the admin list shows", TestEnv.await(() -> (shown[0] = shown(AdminListDialog.class)) != null));
        RecyclerView list = shown[0].findViewById(R.id.recyclerview);
        // One child means the fan is the only admin listed.
        assertTrue("it lists the fan", TestEnv.await(() -> list.getChildCount() == 1 && withText(list, "fan") != null));
        // Nothing is confirmed after this tap; the server check follows it directly.
        list.getChildAt(0).findViewById(R.id.tv_cancel_admin).performClick();
        assertTrue("the server takes the role back", TestEnv.await(() -> !rooms.isManager(roomId, fan.id)));
        // Checks the adapter's data rather than the laid-out children, so only the list's contents
        // count.
        assertTrue("the list empties", TestEnv.await(() -> list.getAdapter().getItemCount() == 0));
    }
}
