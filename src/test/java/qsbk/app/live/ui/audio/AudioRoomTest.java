package qsbk.app.live.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.DialogFragment;

import java.util.Map;

import qsbk.app.live.R;
import qsbk.app.live.ui.LiveRoomTest;
import server.LocalServer;
import testing.TestEnv;

/** The voice room: a pushed /audio/detail route opens the anchor's room, the viewer listens and asks for a seat. */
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
        Application app = RuntimeEnvironment.getApplication();
        Intent started = LiveRoomTest.route("/audio/detail?from=3&userId=" + anchor.id);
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
    }
}
