/*
 * Opens the chat list screen through its route, which logs the user in to IM, then drives its rows
 * and its more menu. A customer-service account is added to the server's IM config, and two
 * messages from a friend are pushed. The test reads the result both from the screen, flattened to
 * text by rows, and from the user's database, through one. The more menu then marks all read and
 * deletes all chats; the service row must stay first after the delete. rows, texts and route are
 * static, and ImConnectionTest and ChatGiftTest reuse them.
 */
package qsbk.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import qsbk.app.message.persistence.IMDatabase;
import qsbk.app.message.widget.IMContactItemView;
import qsbk.app.remix.ui.message.ChatListActivity;
import server.ImApi;
import server.LocalServer;
import testing.TestEnv;

/** The chat list (/message/chatlist, the Message tab's fragment): the customer-service contact from the IM config, received chats' unread counts, mark all read, delete all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTabTest {
    /**
     * Gives each test its own local server, login helpers and await polling.
     */
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Logs out of IM after each test, because the IM client keeps its state between tests.
     */
    @After
    public void logout() {
        IMKit.logout();
    }

    /**
     * Concatenates every TextView's text depth-first, each followed by one space; views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The text of the conversation rows on screen. */
    static String rows(RecyclerView list) {
        // Measures and lays the list out at a fixed 1080 by 1920, so the RecyclerView has child
        // rows to read when no real layout pass has run.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is either the contact item view itself or a wrapper holding one with id item;
            // rows with neither add nothing, so a row with the friend's name, a message text and 2
            // unread reads as [friend ... 2].
            View item = row instanceof IMContactItemView ? row : row.findViewById(R.id.item);
            if (item != null) sb.append('[').append(texts(item).trim()).append(']');
        }
        return sb.toString();
    }

    static String one(LocalServer.Account me, String sql, Object... args) {
        // Opens that account's own database on each call, so it can be used before or after the
        // screen opens its copy.
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        try (android.database.Cursor c = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Opens the more menu from the have-read icon, taps a menu item, then taps a button in the
     * confirm dialog. Idling the main looper after each tap lets the next dialog show before
     * getLatestDialog reads it.
     */
    static void chooseInMoreMenu(ChatListActivity a, int item, int button) {
        a.findViewById(R.id.iv_message_have_read).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen a route names in the app's route table, with what the route hands it. */
    public static Intent route(Postcard postcard) {
        LogisticsCenter.completion(postcard);
        return new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
    }

    @Test
    public void serviceContactUnreadCountsAndMarkAllRead() {
        LocalServer server = env.server;
        LocalServer.Account me = env.login("13800000011", "me", 0);
        LocalServer.Account friend = server.addAccount("13800000012", "friend", 0);
        LocalServer.Account service = server.addAccount("13800000013", "service", 0);
        // Adds the service account's id to the server's kefu list, which the IM config serves.
        server.part(ImApi.class).kefu.add(String.valueOf(service.id));

        // Built through the route, so the screen gets the extras the router would pass to it.
        ChatListActivity a = Robolectric.buildActivity(ChatListActivity.class, route(ARouter.getInstance().build("/message/chatlist"))).setup().visible().get();
        assertTrue("the tab logs in to IM", await(() -> server.im().clients.containsValue(String.valueOf(me.id))));

        // Two messages, c-1 and c-2, with timestamps one millisecond apart, so they are distinct
        // and ordered.
        for (int i = 1; i <= 2; i++) {
            server.im().deliver(String.valueOf(me.id), "{\"type\":1,\"client_id\":\"c-" + i + "\",\"fid\":\"" + friend.id
                    + "\",\"tid\":\"" + me.id + "\",\"session_type\":\"1\",\"ts\":" + (System.currentTimeMillis() + i)
                    + ",\"data\":{\"content\":\"hi " + i + "\"}}");
        }
        RecyclerView list = a.findViewById(R.id.im_contact_view);
        // Counts the friend's messages whose state is 3, the state this test counts as unread.
        String their = String.valueOf(friend.id), unread = "SELECT count(*) FROM message WHERE contact_id = ? AND state = 3";
        // Has no leading wildcard, so it matches only when the service contact, shown by name or
        // id, is the first row.
        String serviceRow = "\\[(service|" + service.id + ")[^\\]]*].*";
        assertTrue("the service contact is listed: " + rows(list), await(() -> rows(list).matches(serviceRow)));
        // The unread count must be 2 both in the IM client's session and in the database.
        assertTrue("2 unread from the friend", await(() -> IMKit.client().getSessionUnreadNum(their) == 2 && "2".equals(one(me, unread, their))));
        String friendRow = ".*\\[(friend|" + friend.id + ") [^\\]]* 2].*"; // the last text of a row is its unread count
        assertTrue("the friend's row shows 2 unread: " + rows(list), await(() -> rows(list).matches(friendRow)));

        // Marking all read should drop both counts to 0.
        chooseInMoreMenu(a, R.id.tv_clear_all_unread, R.id.positive);
        assertTrue("all read", await(() -> IMKit.client().getSessionUnreadNum(their) == 0 && "0".equals(one(me, unread, their))));

        chooseInMoreMenu(a, R.id.tv_delete_all_chat, R.id.negative); // "delete" is the negative button
        // Waits until no row starts with the friend's name or id, while the service row is still
        // first.
        boolean deleted = await(() -> !rows(list).contains("[friend") && !rows(list).contains("[" + their) && rows(list).matches(serviceRow));
        // The failure message includes the friend's remaining message count from the database.
        assertTrue("the friend's chat is deleted, the service contact stays: " + rows(list) + " " + one(me, "SELECT count(*) FROM message WHERE contact_id = ?", their), deleted);

    }
}
