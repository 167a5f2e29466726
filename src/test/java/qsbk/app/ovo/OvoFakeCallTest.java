/*
 * Simulates a system push saying an anchor is calling. The payload goes through the push receiver
 * broadcast and starts the splash, which routes on to an incoming-call screen; from there the call
 * is taken and then hung up. Each screen is reached through next from the one before it, so the
 * order of steps matters.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import qsbk.app.remix.ui.SplashActivity;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** The system's call from an anchor (push redirect sys1v1_mc): it shows as an incoming call; taken, it rings at the anchor; hung up, the server is told. */
public class OvoFakeCallTest extends OvoTestBase {
    @Test
    public void theSystemsCallFromAnAnchorIsTakenThenHungUp() throws Exception {
        LocalServer.Account me = env.login("13800000128", "caller", 100);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = Robolectric.buildActivity(qsbk.app.remix.ui.MainActivity.class).setup().get();
        // The redirect id carries the anchor's room id as a string. The stat object is nested
        // JSON, while extra is embedded in the push as a string.
        JSONObject extra = new JSONObject().put("redirect_type", "sys1v1_mc").put("redirect_id", String.valueOf(anna.roomId))
                .put("redirect_stat", new JSONObject().put("mate_situation", "online"));
        String push = new JSONObject().put("type", "call").put("message", "anna is calling you").put("extra", extra.toString()).toString();
        // A pass-through broadcast to the app's own package, carrying the message in the
        // receiver's payload extra.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("kind", "pass_through").putExtra("payload", new MiPushMessage(push, "title", null, null)));
        // Runs the posted receiver work before looking for the started screen.
        ShadowLooper.idleMainLooper();
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] splashIntent = new Intent[1];
        assertTrue(TestEnv.await(() -> (splashIntent[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(SplashActivity.class.getName(), splashIntent[0].getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent[0]);
        shadowOf(splash.get()).setIsTaskRoot(false); // the app is running: the splash hands the route on
        splash.setup();

        Activity incoming = next(main);
        assertTrue(incoming instanceof OvoMatchDialog);
        assertTrue("the call shows the anchor", TestEnv.await(() -> "anna".contentEquals(((TextView) incoming.findViewById(R.id.ovo_match_dialog_name)).getText())));
        incoming.findViewById(R.id.ovo_match_dialog_accept).performClick();
        // Accepting starts the call screen that rings at the anchor's room.
        OvoUserActivity call = (OvoUserActivity) next(incoming);
        assertTrue("taken, the call rings at the anchor", TestEnv.await(() -> ovo().calls.containsKey(anna.roomId)));
        assertEquals(me.id, ovo().calls.get(anna.roomId).userId);

        call.findViewById(R.id.btn_hand_off).performClick();
        // The server records a system call's hang-up as a fake-call hang-up, and the room's
        // ringing call is removed.
        assertTrue("the hang-up reaches the server", TestEnv.await(() -> ovo().fakeCallsHungUp.size() == 1 && !ovo().calls.containsKey(anna.roomId)));
        assertEquals(TestEnv.map("user", me.id, "anchor", anna.uid), ovo().fakeCallsHungUp.get(0));
        // Hanging up closes the call screen.
        assertTrue(call.isFinishing());
    }
}
