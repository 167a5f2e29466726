package qsbk.app.live.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import qsbk.app.live.R;
import qsbk.app.live.ui.LiveLevelTest;
import qsbk.app.live.ui.LiveRouteTest;
import server.LiveApi;
import server.LocalServer;
import testing.TestEnv;

/** The voice room: a pushed /audio/detail route opens the anchor's room, the viewer listens, asks for a seat, opens the room card and reads the notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioRoomTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void listenAndRequestTheMic() {
        LocalServer server = env.server;
        LocalServer.Account anchor = server.addAccount("13800000012", "host", 0);
        LocalServer.Account viewer = env.login("13800000011", "listener", 0);
        LocalServer.Room room = server.openRoom(anchor.id, "night talk");
        server.part(LiveApi.class).intros.put(room.id, "songs after ten");
        Application app = RuntimeEnvironment.getApplication();
        Intent started = LiveRouteTest.route("/audio/detail?from=3&userId=" + anchor.id);
        AudioRoomActivity audio = Robolectric.buildActivity(AudioRoomActivity.class, started).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));
        assertEquals(room.id, audio.getRoomId());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio.findViewById(R.id.btn_mic_request).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) audio.getSupportFragmentManager().findFragmentByTag("audio_request_mic")).requireDialog()
                .findViewById(R.id.positive).performClick();
        assertTrue("the room server gets the seat request (203)", TestEnv.await(() -> {
            for (Map<String, Object> f : server.room().received)
                if (Integer.valueOf(203).equals(f.get("p")) && Long.valueOf(viewer.id).equals(f.get("from"))) return true;
            return false;
        }));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps apart, past the double-tap guard
        audio.findViewById(R.id.ll_live_user_info).performClick(); // the room card lists the emcee; a tap opens the emcee's card
        RecyclerView emcees = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        assertTrue("the card lists the room's emcee", TestEnv.await(() -> emcees.getChildCount() == 1 && emcees.getChildAt(0).hasOnClickListeners()));
        emcees.getChildAt(0).performClick();
        View user = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestEnv.await(() -> LiveLevelTest.shows(user, "host")));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        audio.findViewById(R.id.tv_gift_count_total).performClick(); // the room's notice
        Intent notice = shadowOf(audio).getNextStartedActivityForResult().intent;
        AudioRoomNoticeActivity shown = Robolectric.buildActivity(AudioRoomNoticeActivity.class, notice).setup().get();
        assertEquals("songs after ten", ((TextView) shown.findViewById(R.id.content_tv)).getText().toString());
    }
}
