/*
 * Checks that the audio tab shows only the rooms the shell lists as audio rooms. Two rooms are
 * open on the server but only one is registered in audioRooms. After launch, the tab at bar index
 * 1 must hold exactly that room, flagged as an audio room.
 */
package qsbk.app.remix.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The audio tab lists the open voice rooms only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioListTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void audioTabListsVoiceRooms() throws Exception {
        env.login("13800000001", "viewer", 0);
        ShellApi shell = env.server.part(ShellApi.class);
        shell.tabOrder.addAll(List.of("live", "audio", "center", "message", "me"));
        // A video room left out of audioRooms; it is open on the server but must not appear on the
        // audio tab.
        env.server.openRoom(env.server.addAccount("13800000002", "singer", 0).id, "video show");
        LocalServer.Room voice = env.server.openRoom(env.server.addAccount("13800000003", "talker", 0).id, "late talk");
        shell.audioRooms.add(voice.id);

        MainActivity main = AppStartTest.launch(env.server);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        TestEnv.await(() -> main.getSupportFragmentManager().findFragmentByTag(MainTab.AUDIO.key) != null);
        AudioListFragment audio = (AudioListFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.AUDIO.key);
        // A size of exactly 1 is what proves the open video room was left out.
        assertTrue(TestEnv.await(() -> audio.mData.size() == 1 && audio.mAdapter.getLive(0) != null));
        assertEquals("late talk", audio.mAdapter.getLive(0).content);
        assertTrue(audio.mAdapter.getLive(0).isAudioRoom());
    }
}
