package qsbk.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.config.ConfigManager;
import qsbk.app.message.IMKit;
import qsbk.app.message.R;
import server.ImApi;
import server.LocalServer;
import testing.TestEnv;

/** Gifts in chat: the other user's gift-request card sends its gift (/im/gift_send), paid from the balance the server keeps, which the chat's gift box then shows (1013). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatGiftTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
        // delivers what logging out posts (the IM client outlives this test; an undelivered postValue blocks later ones)
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The first view with this id in the chat's message rows, laid out. */
    private static View inRows(ChatDetailActivity chat, int id) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    private LocalServer.Account me, friend;

    /** Logs in (with 25 coins, and to IM), loads the gift config and opens the chat, where the friend's gift-request card with its button's deeplink arrives. */
    private ChatDetailActivity chatWithCard(String deeplink) {
        me = env.login("13800000091", "me", 25);
        friend = env.server.addAccount("13800000092", "friend", 0);
        IMKit.login();
        assertTrue(await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        ConfigManager.instance().updateConfigInfo(true); // the gift config, as the app fetches it at start
        assertTrue(await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        ChatDetailActivity chat = ChatSendTest.open(friend.id);

        env.server.im().deliver(String.valueOf(me.id), "{\"type\":205,\"client_id\":\"req-1\",\"fid\":\"" + friend.id + "\",\"tid\":\"" + me.id
                + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"data\":{\"title\":\"Send me a heart\",\"subtitle\":\"please\","
                + "\"btn\":{\"desc\":\"Send\",\"deeplink\":\"" + deeplink + "\"},\"gift\":{\"icon\":\"\",\"name\":\"heart\",\"price\":10}}}");
        assertTrue("the card shows", await(() -> inRows(chat, R.id.btn) != null
                && "Send me a heart".contentEquals(((TextView) inRows(chat, R.id.title)).getText())));
        return chat;
    }

    /** The card's gift-panel link (/im/gift_pannel) opens the chat's gift box on the asked gift; its send button sends it, paid. */
    @Test
    public void giftPanelLinkOpensTheBoxOnTheAskedGift() {
        ChatDetailActivity chat = chatWithCard("remix://app/im/gift_pannel?gift_id=2");
        ImApi im = env.server.part(ImApi.class);
        inRows(chat, R.id.btn).performClick();
        qsbk.app.live.widget.gift.IMGiftBox box = chat.findViewById(R.id.im_gift_box);
        RecyclerView gifts = box.findViewById(qsbk.app.live.R.id.gift_recycler);
        assertTrue("the box opens on gift 2", await(() -> {
            qsbk.app.live.adapter.GiftBoxAdapter adapter = (qsbk.app.live.adapter.GiftBoxAdapter) gifts.getAdapter();
            int at = box.isShowing() && adapter != null ? adapter.getSelectedItem() : -1;
            qsbk.app.core.model.GiftData gift = at >= 0 && at < adapter.getItems().size() ? (qsbk.app.core.model.GiftData) adapter.getItems().get(at) : null;
            return gift != null && gift.getId() == 2 && gift.selected;
        }));
        box.getGiftSendBtn().performClick();
        assertTrue("the gift is sent and paid: " + im.giftsSent, await(() -> im.giftsSent.size() == 1));
        assertEquals(2L, im.giftsSent.get(0).get("gift"));
        assertEquals(15, me.coins);
    }

    @Test
    public void giftRequestCardSendsThePaidGift() {
        ChatDetailActivity chat = chatWithCard("remix://app/im/gift_send?gift_id=2");
        ImApi im = env.server.part(ImApi.class);
        inRows(chat, R.id.btn).performClick();

        assertTrue("the gift is sent and paid: " + im.giftsSent, await(() -> im.giftsSent.size() == 1));
        assertEquals(TestEnv.map("fid", me.id, "tid", String.valueOf(friend.id), "gift", 2L, "count", 1L, "cost", 10L), im.giftsSent.get(0));
        assertEquals(15, me.coins);
        TextView balance = chat.findViewById(qsbk.app.live.R.id.tv_game_balance);
        assertTrue("the gift box shows the balance the server sent", await(() -> "15".contentEquals(balance.getText())));
    }

    private static String gift(String id, long from, long to, int level) {
        return "{\"type\":6,\"client_id\":\"" + id + "\",\"fid\":\"" + from + "\",\"tid\":\"" + to + "\",\"session_type\":\"1\",\"ts\":"
                + System.currentTimeMillis() + ",\"data\":{\"gift_id\":2,\"send_num\":1,\"gift\":{\"gift_id\":2,\"giftname\":\"heart\",\"picurl\":\"\"},"
                + "\"user\":{\"l\":" + level + ",\"e\":10,\"fe\":100}}}";
    }

    /** A gift message of the open chat (sent from my other device) brings my new level to the chat's gift box; one of another chat does not. */
    @Test
    public void aGiftOfTheOpenChatUpdatesTheBoxLevel() {
        me = env.login("13800000093", "me", 0);
        friend = env.server.addAccount("13800000094", "friend", 0);
        LocalServer.Account other = env.server.addAccount("13800000095", "other", 0);
        String my = String.valueOf(me.id);
        IMKit.login();
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));
        ConfigManager.instance().updateConfigInfo(true); // the gift config, as the app fetches it at start
        assertTrue(await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        ChatDetailActivity chat = ChatSendTest.open(friend.id);
        TextView level = chat.findViewById(qsbk.app.live.R.id.tv_user_lv);

        env.server.im().deliver(my, gift("g-this", me.id, friend.id, 9));
        assertTrue("the box shows Lv.9: " + level.getText(), await(() -> "Lv.9".contentEquals(level.getText())));
        env.server.im().deliver(my, gift("g-other", me.id, other.id, 5));
        env.server.im().deliver(my, "{\"type\":1,\"client_id\":\"t-1\",\"fid\":\"" + friend.id + "\",\"tid\":\"" + my
                + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"data\":{\"content\":\"thanks\"}}");
        RecyclerView rows = chat.findViewById(R.id.recycler_view);
        assertTrue("a later message of this chat shows", await(() -> {
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            return qsbk.app.message.MessageTabTest.texts(rows).contains("thanks");
        }));
        assertEquals("the other chat's gift leaves it", "Lv.9", level.getText().toString());
    }
}
