package qsbk.app.remix.ui.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Rule;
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
import testing.TestEnv;

/** Edit profile: tap the nickname row, type a new name, save; the server and the app keep it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void changeNickname() throws Exception {
        LocalServer.Account me = env.login("13800000021", "oldname", 0);
        User self = AccountManager.getInstance().getUser();
        self.origin = 1; // as the server sends it
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("data", self))
                .setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // the nickname row
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await(() -> asked[0] != null || (asked[0] = shadowOf(edit).getNextStartedActivityForResult()) != null); // ARouter runs interceptors off the main thread
        assertNotNull("the name input opens", asked[0]);
        assertEquals(EditInputActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, asked[0].intent).setup().get();
        EditText name = input.findViewById(R.id.et_content);
        assertEquals("the current name is filled in", "oldname", name.getText().toString());
        name.setText("newnick");
        input.findViewById(R.id.tv_action).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        shadowOf(edit).receiveResult(asked[0].intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        await(() -> "newnick".equals(me.name));
        assertEquals("the server stored the new name", "newnick", me.name);
        edit.finish();
        assertEquals("the app's user has the new name", "newnick", AccountManager.getInstance().getUser().name);
    }
}
