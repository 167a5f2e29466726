/*
 * Robolectric tests of the rows an open ChatDetailActivity shows for the other user, run against
 * the local server that TestEnv provides. Each test logs in through env, adds the other account on
 * env.server, logs IMKit in, and waits until the IM server lists this user's id among its clients
 * before opening the chat with ChatSendTest.open. Rows are read by laying out the recycler view at
 * a fixed 1080x1920 and walking its children, either for one card view or for the joined visible
 * texts. IM frames reach the app as raw JSON through env.server.im().deliver, and the After method
 * logs IMKit out and drains the main looper.
 */
package qsbk.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.core.model.User;
import qsbk.app.message.IMKit;
import qsbk.app.message.R;
import qsbk.app.remix.ui.user.UserPageActivity;
import server.AccountApi;
import server.LocalServer;
import testing.TestEnv;

/** What the open chat shows of the other user: their card at the top of a new chat, and a message they recall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRowsTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
        // delivers what logging out posts (the IM client outlives this test; an undelivered postValue blocks later ones)
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Measures and lays out the list at a fixed 1080x1920 on every call, so the children read
     * afterwards match the adapter's latest items; callers call it inside await polls, so each
     * poll lays the list out again.
     */
    private static RecyclerView rows(ChatDetailActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts on screen in the chat's rows. */
    private static String shown(View v) {
        // Hidden and gone views add nothing, and their children are skipped with them, so text
        // inside a collapsed part of a row cannot satisfy a contains check.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each visible TextView adds its text and a | separator, so a row with a name and a body
        // gives "friend|oops wrong chat|"; a TextView's children are not walked.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Walks every child depth-first in order; a view that is neither a TextView nor a
        // ViewGroup gives an empty string.
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** A new chat with a user who has an album starts with their card (intro and pictures); a tap on it opens their page. */
    @Test
    public void newChatShowsTheUsersCardWhichOpensTheirPage() {
        LocalServer.Account me = env.login("13800000151", "me", 0);
        LocalServer.Account anna = env.server.addAccount("13800000152", "anna", 0);
        anna.profile.put("intro", "likes hiking");
        // The gallery entry gives anna an album whose picture URL points at the local server,
        // which the later assertion expects the card's gallery section to show.
        env.server.part(AccountApi.class).galleries.put(anna.id, List.of(TestEnv.map("id", 1L, "gallery_url", env.server.url() + "/g/1.jpg")));
        IMKit.login();
        // Waits until the IM server lists me's id among its connected clients, so the chat is not
        // opened before the IM link exists.
        assertTrue(await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));

        ChatDetailActivity chat = ChatSendTest.open(anna.id);
        // Single-slot array so the await lambda can hand back the card it found, since a plain
        // local would have to be effectively final.
        View[] card = new View[1];
        assertTrue("the card shows her intro", await(() -> {
            RecyclerView list = rows(chat);
            for (int i = 0; i < list.getChildCount(); i++) {
                View c = list.getChildAt(i).findViewById(R.id.user_card_container);
                // Only a card whose intro equals anna's intro counts, so a card bound before the
                // intro arrives keeps the poll going.
                if (c != null && "likes hiking".contentEquals(((TextView) c.findViewById(R.id.chat_user_card_intro)).getText())) card[0] = c;
            }
            return card[0] != null;
        }));
        assertEquals("and her album", View.VISIBLE, card[0].findViewById(R.id.chat_user_card_gallery).getVisibility());
        card[0].performClick();
        Intent[] next = new Intent[1];
        // The started page is polled for and captured in the array, so the assertions below can
        // inspect its intent.
        assertTrue(await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(UserPageActivity.class.getName(), next[0].getComponent().getClassName());
        // The page must carry anna's id as the originId of the User passed in the user extra.
        assertEquals(anna.id, ((User) next[0].getSerializableExtra("user")).originId);
    }

    /** A message the other user recalls (206) is replaced in the open chat by the recall notice. */
    @Test
    public void recalledMessageShowsTheRecallNotice() {
        LocalServer.Account me = env.login("13800000153", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000154", "friend", 0);
        String my = String.valueOf(me.id);
        IMKit.login();
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));
        ChatDetailActivity chat = ChatSendTest.open(friend.id);
        // A type 1 frame from friend to me with client_id r-1; the recall frame below points back
        // at this id.
        env.server.im().deliver(my, "{\"type\":1,\"client_id\":\"r-1\",\"fid\":\"" + friend.id + "\",\"tid\":\"" + my
                + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"data\":{\"content\":\"oops wrong chat\"}}");
        assertTrue("the message shows", await(() -> shown(rows(chat)).contains("oops wrong chat")));

        // The recall frame carries the same client_id r-1 and two notice texts; the receiving side
        // is expected to show t_cnt, the text meant for the other party.
        env.server.im().deliver(my, "{\"type\":206,\"data\":{\"client_id\":\"r-1\",\"f_cnt\":\"you recalled a message\",\"t_cnt\":\"friend recalled a message\"}}");
        // Both conditions are checked in one poll, so it succeeds only once the notice is present
        // and the original text has left the rows.
        boolean recalled = await(() -> {
            String shown = shown(rows(chat));
            return shown.contains("friend recalled a message") && !shown.contains("oops wrong chat");
        });
        // The failure message includes the rows' current texts.
        assertTrue("the recall notice takes its place: " + shown(rows(chat)), recalled);
    }
}
