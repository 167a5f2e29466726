package app.im.processor2;

import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import im.cache.UserCache;
import qsbk.app.message.IMKit;
import qsbk.app.remix.ui.MainActivity;
import server.LocalServer;
import testing.TestEnv;

/** A new chat message to me, while the main screen (its Message tab) shows, pops up the message banner with its sender and text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMessageBannerTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String chat(String id, LocalServer.Account from, LocalServer.Account to, String text) {
        return "{\"type\":1,\"client_id\":\"" + id + "\",\"fid\":\"" + from.id + "\",\"tid\":\"" + to.id + "\",\"session_type\":\"1\",\"ts\":"
                + System.currentTimeMillis() + ",\"data\":{\"content\":\"" + text + "\"}}";
    }

    @Test
    public void aChatMessageShowsTheBannerOnTheMainScreen() {
        LocalServer.Account me = env.login("13800000121", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000122", "friend", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "message")).setup().visible().get();
        IMKit.login();
        assertTrue(await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        env.server.im().deliver(String.valueOf(me.id), chat("b-1", friend, me, "hello"));
        RecyclerView chats = main.findViewById(qsbk.app.message.R.id.im_contact_view);
        assertTrue("the message tab lists the chat and looks its sender up", await(() -> {
            chats.measure(1080, 1920);
            chats.layout(0, 0, 1080, 1920);
            return UserCache.INSTANCE.get(String.valueOf(friend.id)) != null;
        }));

        env.server.im().deliver(String.valueOf(me.id), chat("b-2", friend, me, "see you at eight"));
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        assertTrue("the banner shows the sender and the text", await(() -> windows.getViews().stream()
                .anyMatch(v -> texts(v).contains("friend|") && texts(v).contains("see you at eight"))));
    }
}
