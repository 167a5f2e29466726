package qsbk.app.live.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.live.starter.AccountManager;
import qsbk.app.live.R;
import server.LocalServer;
import testing.TestEnv;

/** The gender picker on its own (a user with no gender entering 1v1): the choice is saved on the server and in the app before it goes on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenderPickerTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void pickedGenderIsSavedOnTheServer() {
        LocalServer.Account me = env.login("13800000071", "nogender", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ARouter.getInstance().build("/live/gender/picker").withString("next", "/ovo/detail").withString("next_from", "ovo_list_entry").navigation();
        GenderPickerActivity picker = TestEnv.next();
        picker.findViewById(R.id.positive).performClick(); // none picked yet: nothing is sent
        assertTrue(env.server.received("/v1/user/modify").isEmpty());
        picker.findViewById(R.id.iv_gender_male).performClick();
        picker.findViewById(R.id.positive).performClick();
        assertTrue(TestEnv.await(() -> "m".equals(me.profile.get("gender"))));
        assertTrue(TestEnv.await(picker::isFinishing));
        assertEquals("m", AccountManager.getInstance().getUser().gender);
        android.content.Intent next = TestEnv.started(qsbk.app.ovo.OvoUserActivity.class); // then on to the route it was given
        assertEquals("ovo_list_entry", next.getStringExtra("from"));
    }
}
