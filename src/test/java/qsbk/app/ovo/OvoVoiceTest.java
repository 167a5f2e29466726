/*
 * Exercises the voice intro screen, opened through its route with type 1 from a main screen, in
 * two tests. Recording is driven with raw touch events on the press area: the down event creates a
 * file in the cache audio folder, the test writes known bytes into it, lets four seconds of looper
 * time pass and lifts the finger, then confirms the upload. The server must then hold one voice
 * entry for the account with duration 4, the upload host must hold the same bytes, and the
 * screen's list must show one item. The second test cancels the press and expects no completed
 * recording.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import qsbk.app.ovo.voice.OvoVoiceActivity;
import qsbk.app.remix.ui.MainActivity;
import server.LocalServer;
import testing.TestEnv;

/** My voice intro (/ovo/minevoice, as the profile editor opens it): recorded, uploaded to the stand-in and listed in review. */
public class OvoVoiceTest extends OvoTestBase {
    /**
     * Builds one event at the current uptime with x and y at 0 and no meta state and sends it
     * straight to the view, so the view's touch handling sees it as a real press.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void recordAndUploadMyVoiceIntro() throws Exception {
        LocalServer.Account me = env.login("13800000123", "anna", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Started for a result with request code 1 from the host activity.
        ARouter.getInstance().build("/ovo/minevoice").withInt("type", 1).navigation(host, 1);
        OvoVoiceActivity voice = (OvoVoiceActivity) next(host);
        // The first list request shows the screen loaded the current intros; a second load before
        // this check would fail the exact count.
        assertTrue("no voice intro yet", TestEnv.await(() -> env.server.received("/im/voice_label/list").size() == 1));
        voice.findViewById(R.id.record).performClick();
        // The record button reveals the press area, which may appear asynchronously.
        assertTrue(TestEnv.await(() -> voice.findViewById(R.id.ll_voice_record_container) != null));
        View press = voice.findViewById(R.id.ll_voice_record_container);
        touch(press, MotionEvent.ACTION_DOWN);
        File[] recorded = new File(voice.getCacheDir(), "audio").listFiles(); // no external storage here
        assertEquals("recording", 1, recorded.length);
        byte[] sound = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(recorded[0].toPath(), sound); // what the microphone gives
        // Four seconds of looper time pass while pressed; the duration of 4 checked below comes
        // from this wait.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        touch(press, MotionEvent.ACTION_UP);
        // One more second lets the release be processed before the upload is confirmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        voice.findViewById(R.id.lv_voice_record_confirm_upload).performClick();

        // Voices are kept per account and label, under the account id followed by ":voice_label".
        assertTrue("the voice intro reaches the server", TestEnv.await(() -> ovo().voices.getOrDefault(me.id + ":voice_label", List.of()).size() == 1));
        Map<String, Object> sent = ovo().voices.get(me.id + ":voice_label").get(0);
        assertEquals(4L, sent.get("duration"));
        // The file key is taken from the add request's voice_key parameter and looked up on the
        // upload host.
        String key = env.server.received("/im/voice_label/add").get(0).params.get("voice_key");
        assertArrayEquals("the recording is uploaded", sound, env.server.upload.files.get(key));
        RecyclerView list = voice.findViewById(R.id.list);
        assertTrue("my list shows it in review", TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aCancelledPressKeepsNoRecording() {
        env.login("13800000124", "anna", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/ovo/minevoice").withInt("type", 1).navigation(host, 1);
        OvoVoiceActivity voice = (OvoVoiceActivity) next(host);
        assertTrue(TestEnv.await(() -> env.server.received("/im/voice_label/list").size() == 1));
        voice.findViewById(R.id.record).performClick();
        assertTrue(TestEnv.await(() -> voice.findViewById(R.id.ll_voice_record_container) != null));
        View press = voice.findViewById(R.id.ll_voice_record_container);
        touch(press, MotionEvent.ACTION_DOWN);
        touch(press, MotionEvent.ACTION_CANCEL); // the system takes the gesture over
        // Idling two minutes of looper time runs every task delayed within that window, so a
        // recording still running after the cancel would have had time to finish and show its
        // preview.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals("nothing recorded to preview", View.GONE, voice.findViewById(R.id.cl_voice_record_completed_container).getVisibility());
    }
}
