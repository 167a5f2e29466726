/*
 * Robolectric test of the diagnosis command in a live room. A viewer enters another account's room
 * and sends the command as a comment; the diagnosis activity is then built from the intent that
 * send started. The ping helper is run twice: first against the room's own stream host, with
 * timings masked before comparing, then against a port that was just released, which must report a
 * failed connect.
 */
package qsbk.app.live.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.net.URI;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** "@@ping" sent as a comment in a room opens the network diagnosis with the room's stream address; its ping checks that host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkDiagnosisTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void pingChecksTheRoomsStreamHost() throws Exception {
        env.login("13800000001", "viewer", 0);
        // A second account opens the room, so the logged-in viewer enters someone else's
        // broadcast.
        LocalServer.Room room = env.server.openRoom(env.server.addAccount("13800000002", "anchor", 0).id, "evening show");
        LivePullActivity live = env.enter(room);
        // Waiting for the live URL first means the diagnosis page is later handed a non-null
        // address.
        assertTrue("the room's stream address is loaded", TestEnv.await(() -> live.mLive.getLiveUrl() != null));
        live.findViewById(R.id.btn_comment).performClick();
        ((EditText) live.findViewById(R.id.et_comment)).setText("@@ping");
        live.findViewById(R.id.btn_send).performClick();
        // TestEnv.started gives the intent that opened the diagnosis, which is used to build that
        // activity.
        Intent started = TestEnv.started(NetworkDiagnosisActivity.class);
        assertNotNull("the diagnosis opens", started);
        NetworkDiagnosisActivity diagnosis = Robolectric.buildActivity(NetworkDiagnosisActivity.class, started).setup().get();
        EditText address = diagnosis.findViewById(R.id.et_rtmp_addr);
        // The pull URL that the server's ShellApi part issued for this room; the address field
        // must match it exactly.
        String stream = env.server.part(ShellApi.class).pullUrl(room);
        assertEquals("with the room's stream address", stream, address.getText().toString());

        URI host = URI.create(stream);
        // The expected text is host:port, then a lookup line and an ok connect line. Every timing
        // such as "12 ms" is rewritten to "ms" so the time taken doesn't matter.
        assertEquals("the stand-in's stream host answers", host.getHost() + ":" + host.getPort() + "\nlookup: " + host.getHost() + ", ms\nconnect: ok, ms",
                ping(diagnosis).replaceAll("\\d+ ms", "ms"));
        int closed;
        // Binding to port 0 asks the system for an unused port; try-with-resources closes the
        // socket before that port is used below.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort(); // nothing listens there once closed
        }
        // The host stays the same and only the port changes, so the lookup still succeeds and the
        // connect is the step that fails.
        address.setText("rtmp://" + host.getHost() + ":" + closed + "/live/x");
        assertTrue("a host that doesn't answer fails", ping(diagnosis).contains("connect failed"));
    }

    /** Taps ping and waits for the result, the progress shown meanwhile. */
    private static String ping(NetworkDiagnosisActivity diagnosis) {
        View progress = diagnosis.findViewById(R.id.progress_view);
        EditText result = diagnosis.findViewById(R.id.tv_result);
        diagnosis.findViewById(R.id.btn_ping).performClick();
        // Progress is visible right after the click, which shows the ping has not finished yet.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Waits until both hold: the progress is gone and some result text is present.
        assertTrue("the ping ends", TestEnv.await(() -> progress.getVisibility() == View.GONE && result.length() > 0));
        return result.getText().toString();
    }
}
