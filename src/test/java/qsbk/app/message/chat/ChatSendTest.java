/*
 * Robolectric tests of sending from ChatDetailActivity: typed text, a text sent while the link is
 * down, a quick phrase, an emoji, a paid message, a picture and a held voice note. openChat logs
 * in, adds the friend account, logs IMKit in and opens the chat through the /im/session route,
 * filling the me, friend and im fields that the later helpers and assertions read. Each test
 * checks up to three places: ImApi's checked list of pre-send checks, the IM server's published
 * payloads or a second MQTT client, and the state column of the message row that stateOf finds in
 * me's IMDatabase. The After method clears the cached channel, logs IMKit out and drains the main
 * looper.
 */
package qsbk.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;
import static testing.TestEnv.settle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import qsbk.app.message.IMKit;
import qsbk.app.message.R;
import qsbk.app.message.persistence.IMDatabase;
import server.ImApi;
import server.LocalServer;
import testing.TestEnv;

/** One-to-one chat: a text typed in ChatDetailActivity goes through the publish chain to the other user's client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSendTest {
    @Rule
    public TestEnv env = new TestEnv();
    /**
     * Set by openChat; stateOf reads me, so it may only be called after openChat.
     */
    private LocalServer.Account me, friend;
    /**
     * The server's IM API part, whose checked list, phrases and messagePrice map the tests read
     * and set; published payloads come from server.im() instead.
     */
    private ImApi im;

    @After
    public void logout() {
        // Resets the static channel that quickPhraseTappedIsSent sets to dev, so no later test
        // inherits it.
        org.robolectric.util.ReflectionHelpers.setStaticField(app.config.DeviceInfo.class, "sChannel", null); // the channel read again
        IMKit.logout();
        // delivers what logging out posts (the IM client outlives this test; an undelivered postValue blocks later ones)
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Logs in (and in to IM) and opens the chat with a new friend. */
    private ChatDetailActivity openChat() {
        LocalServer server = env.server;
        im = server.part(ImApi.class);
        me = env.login("13800000031", "me", 0);
        friend = server.addAccount("13800000032", "friend", 0);
        IMKit.login();
        // Waits until the IM server lists me's id among its connected clients before the chat is
        // opened.
        assertTrue(await(() -> server.im().clients.containsValue(String.valueOf(me.id))));
        return open(friend.id);
    }

    /** Opens a chat as its callers do: the /im/session route with the other user's id. */
    public static ChatDetailActivity open(long userId) {
        // Builds the ARouter postcard for /im/session with the user id as sessionId and a fixed
        // from value, and turns it into an Intent with MessageTabTest.route; ChatRowsTest and
        // ChatStoreTest open chats through this helper too.
        Intent chat = qsbk.app.message.MessageTabTest.route(ARouter.getInstance().build("/im/session")
                .withString("sessionId", String.valueOf(userId)).withString("from", "个人卡片"));
        // Robolectric's setup brings the activity to the resumed state, and visible attaches its
        // window so clicks and layout work on its views.
        return Robolectric.buildActivity(ChatDetailActivity.class, chat).setup().visible().get();
    }

    /**
     * Types into the chat's input and clicks send, the same path a user takes.
     */
    private static void send(ChatDetailActivity chat, String text) {
        EditText input = chat.findViewById(R.id.bottom_origin_edit_id);
        input.setText(text);
        chat.findViewById(R.id.bottom_input_send).performClick();
    }

    /**
     * Reads the state column of the first message whose data contains text, from me's per-user
     * store, or null when no row matches; the tests read 2 as sent and 5 as failed.
     */
    private String stateOf(String text) {
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        try (android.database.Cursor c = db.getOpenHelper().getReadableDatabase()
                .query("SELECT state FROM message WHERE data LIKE ?", new Object[]{"%" + text + "%"})) {
            // moveToFirst is false on an empty result, so null comes back, which the await loops
            // treat as not yet stored.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void textIsCheckedPublishedAndReceivedByTheOtherUser() throws Exception {
        // A CopyOnWriteArrayList because Paho's callback thread adds to it while the test thread
        // streams over it.
        List<String> got = new CopyOnWriteArrayList<>();
        ChatDetailActivity chat = openChat();
        // A second MQTT client acting as the friend's phone, with friend's id as its user name, so
        // it receives what the app publishes to friend.
        MqttClient other = new MqttClient(env.server.im().url(), "friend-phone", new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName(String.valueOf(friend.id));
        o.setPassword((friend.token + "$android$x").toCharArray());
        other.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
            public void connectionLost(Throwable cause) { }
            // Every payload delivered to the friend's client is kept as a string for the assertion
            // below.
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage m) { got.add(new String(m.getPayload())); }
            public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken t) { }
        });
        other.connect(o);
        send(chat, "warm hello");
        // The finally block disconnects and closes the friend's client even when an assertion
        // fails, so its connection does not stay open on the server.
        try {
            assertTrue("the server checked it", await(() -> !im.checked.isEmpty()));
            // The first pre-send check must carry the typed text as its data.
            assertEquals("warm hello", im.checked.get(0).get("data"));
            assertTrue("the other user's client gets it: " + got, await(() -> got.stream().anyMatch(p -> p.contains("warm hello"))));
            // Polled, because the row's state changes after the publish, not at the click.
            assertTrue("stored as sent (2): " + stateOf("warm hello"), await(() -> "2".equals(stateOf("warm hello"))));
        } finally {
            other.disconnect();
            other.close();
        }
    }

    /** The IM node drops the app (its device logs in again elsewhere): a text sent while the link is down is held, and the retry publishes it once the app is back on. */
    @Test
    public void textSentWhileTheLinkIsDownIsPublishedByTheRetry() throws Exception {
        ChatDetailActivity chat = openChat();
        String my = String.valueOf(me.id);
        // Finds the MQTT client id the app connected with by matching me's id among the IM
        // server's clients.
        String device = env.server.im().clients.entrySet().stream().filter(e -> my.equals(e.getValue())).findFirst().get().getKey();
        // Connecting a second client under the same client id makes the MQTT server drop the app's
        // existing connection, as when the device logs in elsewhere.
        MqttClient takeover = new MqttClient(env.server.im().url(), device, new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(false);
        o.setUserName(my);
        o.setPassword((me.token + "$android$x").toCharArray());
        takeover.connect(o);
        // The takeover client leaves at once, so nothing holds the client id when the app
        // reconnects.
        takeover.disconnect();
        takeover.close();
        // The text is sent only after the app's client reports its connection down, so the send
        // meets a dead link.
        assertTrue("the app's link is down", settle(() -> !IMKit.client().getCurrentConnection().isConnected()));

        send(chat, "sent while down");
        assertTrue("checked by the server", settle(() -> im.checked.stream().anyMatch(c -> "sent while down".equals(c.get("data")))));
        // A condition that is never true makes settle use up its whole wait, which gives the first
        // publish attempt time to fail before the next check.
        settle(() -> false); // the first try finds no link
        // Nothing carrying the text may have been published during the outage.
        assertTrue("not published while down", env.server.im().published.stream().noneMatch(p -> p.payload.contains("sent while down")));
        // After the app reconnects, the retry is expected to publish the held text, and the stored
        // row then reaches state 2.
        assertTrue("published once the app reconnects", await(() -> env.server.im().published.stream().anyMatch(p -> p.payload.contains("sent while down"))));
        assertTrue("stored as sent (2): " + stateOf("sent while down"), await(() -> "2".equals(stateOf("sent while down"))));
    }

    /** In the dev channel a chat offers the server's quick phrases: one tapped goes to the other user as a message. */
    @Test
    public void quickPhraseTappedIsSent() {
        // The dev channel is set by reflection on DeviceInfo's static field before the chat opens,
        // because the phrase row shows in that channel; the After method clears it.
        org.robolectric.util.ReflectionHelpers.setStaticField(app.config.DeviceInfo.class, "sChannel", "dev");
        ChatDetailActivity chat = openChat();
        androidx.recyclerview.widget.RecyclerView phrases = chat.findViewById(R.id.rv_short_txt_container);
        // Waits until the phrase list is shown and its adapter holds exactly as many items as the
        // server's phrases.
        assertTrue("the server's phrases show", await(() -> phrases.isShown() && phrases.getAdapter() != null && phrases.getAdapter().getItemCount() == im.phrases.size()));
        // Without a layout the list has no bound holders, and findViewHolderForAdapterPosition(0)
        // would return null.
        phrases.measure(1080, 200);
        phrases.layout(0, 0, 1080, 200);
        phrases.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The publish must carry the first phrase and name friend as tid, so the phrase sent to
        // some other chat would not count.
        assertTrue("published to the other user", await(() -> env.server.im().published.stream().anyMatch(p ->
                p.payload.contains(im.phrases.get(0)) && p.payload.contains("\"tid\":\"" + friend.id + "\""))));
    }

    /** An emoji tapped in the emoji panel joins the typed text, and the text is sent with it. */
    @Test
    public void emojiFromThePanelIsSentInTheText() {
        ChatDetailActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.bottom_origin_edit_id)).setText("see you ");
        chat.findViewById(R.id.chat_take_emoji).performClick();
        androidx.recyclerview.widget.RecyclerView grid = chat.findViewById(R.id.emoji_recycler);
        assertTrue("the panel lists the emojis", await(() -> grid.isShown() && grid.getAdapter().getItemCount() > 0));
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = grid.getAdapter();
        // Creates and binds a holder for position 0 directly, so the click does not depend on the
        // grid having been laid out.
        androidx.recyclerview.widget.RecyclerView.ViewHolder first = adapter.createViewHolder(grid, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        first.itemView.performClick();
        // The emoji is appended after the text already typed, giving "see you " followed by the
        // surrogate pair.
        assertEquals("see you \uD83D\uDE00", ((EditText) chat.findViewById(R.id.bottom_origin_edit_id)).getText().toString());
        chat.findViewById(R.id.bottom_input_send).performClick();
        assertTrue("checked with the emoji", await(() -> im.checked.stream().anyMatch(c -> "see you \uD83D\uDE00".equals(c.get("data")))));
        // stateOf matches with LIKE on "see you" alone, so the row is found whatever form the
        // emoji takes in the stored data.
        assertTrue("published", await(() -> "2".equals(stateOf("see you"))));
    }

    /**
     * Covers the paid path: a priced friend with me at zero coins fails the send and opens the pay
     * prompt, and after a recharge a click on the fail mark resends it and publishes it.
     */
    @Test
    public void diamondsShortOpensThePayPromptAndFailsTheMessageThenItsMarkResendsIt() {
        ChatDetailActivity chat = openChat();
        // Messages to friend now cost 10, and me was created with 0 coins, so the check cannot be
        // paid.
        im.messagePrice.put(friend.id, 10L);
        send(chat, "costly");
        // State 5 is the failed state expected after the refused check.
        assertTrue("marked failed (5): " + stateOf("costly"), await(() -> "5".equals(stateOf("costly"))));
        assertTrue("the pay prompt opens", await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(chat.getString(R.string.pay_balance_not_sufficient_hint), message.getText().toString());
        assertTrue("nothing published", env.server.im().published.stream().noneMatch(p -> p.payload.contains("costly")));
        // The refused check takes nothing from the balance.
        assertEquals(0, me.coins);

        me.coins = 10; // recharged: resend from the failed message's mark
        ShadowDialog.getLatestDialog().dismiss();
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.recycler_view);
        android.view.View[] mark = new android.view.View[1];
        assertTrue("the fail mark shows", await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View v = list.getChildAt(i).findViewById(R.id.content_send_states_right);
                // Only a send-fail mark that is shown, inside the right-side send state view, is
                // taken.
                if (v != null && (v = v.findViewById(R.id.chat_content_send_fail)).isShown()) mark[0] = v;
            }
            // Waiting until the adapter has no pending updates keeps the mark's row from being
            // rebound just before the click.
            return mark[0] != null && !list.hasPendingAdapterUpdates();
        }));
        mark[0].performClick();
        assertTrue("resent and sent (2): " + stateOf("costly"), await(() -> "2".equals(stateOf("costly"))));
        // The resend's check took the price: 10 recharged minus 10 leaves 0.
        assertEquals("the check took the price", 0, me.coins);
        assertTrue("published", await(() -> env.server.im().published.stream().anyMatch(p -> p.payload.contains("costly"))));
    }

    @Test
    public void pictureIsUploadedAndSent() throws Exception {
        ChatDetailActivity chat = openChat();
        // Storage permission is granted ahead of the picture button so the flow reaches the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File photo = new java.io.File(chat.getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // Writes a real 40x30 JPEG, so the upload carries non-empty bytes that the host can be
            // checked for.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.chat_select_img).performClick();
        Intent[] pick = new Intent[1];
        assertTrue("the picker opens", await(() -> (pick[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The picker is built from the intent the chat started and completed with the file; its
        // result intent is then fed back to the chat as an OK activity result.
        qsbk.app.core.widget.imagepicker.ImagesPickerActivity picker = Robolectric.buildActivity(qsbk.app.core.widget.imagepicker.ImagesPickerActivity.class, pick[0]).setup().get();
        picker.onPickerComplete(new java.util.ArrayList<>(List.of(new qsbk.app.core.widget.imagepicker.ImageInfo("file://" + photo.getPath(), 40, 30))));
        shadowOf(chat).receiveResult(pick[0], android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertTrue("published with the uploaded picture's URL", await(() -> env.server.im().published.stream().anyMatch(p -> p.payload.contains("/upload/"))));
        String payload = env.server.im().published.stream().filter(p -> p.payload.contains("/upload/")).findFirst().get().payload;
        // Takes the text after /upload/ up to the next quote in the payload, the key under which
        // the upload host keeps the file.
        java.util.regex.Matcher key = java.util.regex.Pattern.compile("/upload/([^\"]+)").matcher(payload);
        assertTrue(key.find());
        byte[] stored = env.server.upload.files.get(key.group(1));
        assertTrue("the upload host holds the picture", stored != null && stored.length > 0);
        // A check with type 2 is the picture check.
        assertTrue("checked as a picture (2)", im.checked.stream().anyMatch(c -> "2".equals(c.get("type"))));
    }

    @Test
    public void heldVoiceIsRecordedUploadedAndSent() throws Exception {
        ChatDetailActivity chat = openChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        android.view.View hold = chat.findViewById(R.id.bottom_origin_container_voice_id);
        // A touch down on the voice button starts the recording.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the recorder's files are where its view model's Application keeps them (AndroidX's factory keeps the first test's)
        android.app.Application app = ((androidx.lifecycle.AndroidViewModel) org.robolectric.util.ReflectionHelpers.getField(hold, "viewModel")).getApplication();
        java.io.File[] recorded = new java.io.File[1];
        // Polls the audio folder under both the external and the internal cache of that
        // Application for the first file the recorder creates.
        assertTrue("recording", await(() -> {
            for (java.io.File dir : new java.io.File[]{app.getExternalCacheDir(), app.getCacheDir()}) {
                java.io.File[] files = new java.io.File(dir, "audio").listFiles();
                if (files != null && files.length > 0) recorded[0] = files[0];
            }
            return recorded[0] != null;
        }));
        java.nio.file.Files.write(recorded[0].toPath(), new byte[]{1, 2, 3, 4}); // what the microphone took (Robolectric's recorder writes nothing)
        // Advances the main looper two seconds, so the release at event time 2000 comes two
        // seconds after the press.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Releasing the touch ends the recording, after which the file is uploaded and sent.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, 1, 1, 0));

        assertTrue("published with the uploaded voice's URL", await(() -> env.server.im().published.stream().anyMatch(p -> p.payload.contains("/upload/"))));
        assertTrue("checked as a voice (3)", im.checked.stream().anyMatch(c -> "3".equals(c.get("type"))));
        // The host must hold exactly the four bytes written above, so the uploaded file is the
        // recorded one.
        assertTrue("the upload host holds it", env.server.upload.files.values().stream().anyMatch(f -> java.util.Arrays.equals(f, new byte[]{1, 2, 3, 4})));
    }
}
