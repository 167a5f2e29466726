package qsbk.app.remix.ui.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import server.LocalServer;

/** Edit profile: tap the nickname row, type a new name, save; the server and the app keep it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        (server = new LocalServer()).start();
        System.setProperty("app.local.server", server.url());
    }

    @After
    public void stopServer() { server.stop(); }

    @Test
    public void changeNickname() throws Exception {
        LocalServer.Account me = server.addAccount("13800000021", "oldname", 0);
        User self = new User();
        self.id = self.originId = me.id;
        self.name = me.name;
        self.origin = 1; // as the server sends it
        AccountManager.getInstance().setUser(self);
        AccountManager.getInstance().setToken(me.token);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("data", self))
                .setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // the nickname row
        ShadowActivity.IntentForResult asked = null;
        for (int i = 0; i < 100 && (asked = shadowOf(edit).getNextStartedActivityForResult()) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // ARouter runs interceptors off the main thread
            Thread.sleep(10);
        }
        assertNotNull("the name input opens", asked);
        assertEquals(EditInputActivity.class.getName(), asked.intent.getComponent().getClassName());
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, asked.intent).setup().get();
        EditText name = input.findViewById(R.id.et_content);
        assertEquals("the current name is filled in", "oldname", name.getText().toString());
        name.setText("newnick");
        input.findViewById(R.id.tv_action).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        for (int i = 0; i < 300 && !"newnick".equals(me.name); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("the server stored the new name", "newnick", me.name);
        edit.finish();
        assertEquals("the app's user has the new name", "newnick", AccountManager.getInstance().getUser().name);
    }
}
