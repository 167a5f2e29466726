/*
 * Drives the anchor's screens end to end under Robolectric against a local server: going live by
 * video or voice, the cover and nickname steps, the real-name gate, the end-of-live summary,
 * beauty effects without a licence, and PK rounds between two anchors. Each test logs in through
 * the TestEnv rule and reaches a live screen through goLive or hostsVoiceRoom. It then plays the
 * other party with raw WebSocket clients that send MessagePack frames and collect what they
 * receive in CopyOnWriteArrayLists. Assertions poll with TestEnv.await because replies arrive off
 * the main thread, and ShadowLooper idling advances the clock that PK tests hand to the server.
 * The PK helpers need goLive to have run first, since they read the anchor's open room.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Rule;
import org.junit.Test;
import com.tencent.trtc.TRTCCloud;
import android.view.MotionEvent;
import org.junit.runner.RunWith;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.location.Location;
import android.location.LocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.live.starter.AccountManager;
import com.soundcloud.android.crop.CropImageActivity;
import qsbk.app.live.ui.audio.AudioRoomActivity;
import qsbk.app.live.ui.cover.LiveCoverActivity;
import qsbk.app.live.ui.cover.LiveNameActivity;
import qsbk.app.live.ui.audio.AudioRoomNoticeActivity;
import qsbk.app.live.ui.audio.AudioRoomOwnerEndDialog;
import qsbk.app.live.widget.pk.PkInviteDialog;
import qsbk.app.live.widget.pk.PkListDialog;
import qsbk.app.live.widget.pk.PkMatchMissDialog;
import qsbk.app.live.widget.pk.PkRejectDialog;
import qsbk.app.live.widget.pk.PkWaitingDialog;
import qsbk.app.live.widget.CustomButtonView;
import qsbk.app.live.widget.vap.PkVapAnimView;
import qsbk.app.live.model.LivePkEffectMessage;
import app.pk.PkCloseDialog;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import qsbk.app.live.R;
import qsbk.app.live.widget.live.LivePushEndDialog;
import qsbk.app.pay.ui.auth.AuthMobileActivity;
import qsbk.app.remix.ui.MainActivity;
import server.AnchorApi;
import server.LiveApi;
import server.PayApi;
import server.LocalServer;
import testing.TestEnv;

/** The anchor's side: going live from the main screen's start entry, the real-name gate, the end-of-live summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePushTest {
    /**
     * Provides the local server, login and socket helpers for every test.
     */
    @Rule public TestEnv env = new TestEnv();
    /**
     * Shared by the permission grants, the started-activity queue and the string lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen's start entry (camera and mic granted; the server allows no voice room: no choice asked); the activity it starts, or null. */
    private Intent startLiveFromMain() {
        // Granting both permissions up front keeps the start entry from asking for them, so it can
        // go straight to its next screen or dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A fresh main screen is built on every call, so the helper can be used once per test
        // without state carried over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tap comes a while after the start (no double-tap guard)
        ((ViewGroup) main.findViewById(qsbk.app.remix.R.id.main_tab_bar)).getChildAt(2).performClick(); // the centre tab
        // A one-slot array lets the lambda keep the Intent it found. getNextStartedActivity
        // removes the Intent from the queue, so it is read only while the slot is empty and kept
        // once found.
        Intent[] next = new Intent[1];
        TestEnv.await(() -> {
            if (next[0] == null) next[0] = shadowOf(main).getNextStartedActivity();
            // The poll also ends when a dialog is showing, which is how the unverified case
            // returns null instead of timing out.
            return next[0] != null || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return next[0];
    }

    /** A verified anchor taps start: the stream starts and the anchor's socket joins the new room. */
    private LivePushActivity goLive(LocalServer.Account anchor) {
        // Index 0 of the per-account pair is the verification state that the existing note calls
        // passed when set to 2; computeIfAbsent creates a zeroed pair for a new account.
        env.server.part(PayApi.class).verify.computeIfAbsent(anchor.id, id -> new int[2])[0] = 2; // real-name verification passed
        env.server.part(AnchorApi.class).covers.put(anchor.id, "http://127.0.0.1/cover/anchor.jpg"); // a cover uploaded before
        // With verification passed and a cover on file, the start entry is expected to open
        // LivePushActivity directly; other states lead to other screens, as in
        // coverAndNameAreUpdatedBeforeGoingLive.
        Intent next = startLiveFromMain();
        assertNotNull("the live screen opens", next);
        assertEquals(LivePushActivity.class.getName(), next.getComponent().getClassName());
        LivePushActivity live = Robolectric.buildActivity(LivePushActivity.class, next).setup().get();
        // Only this tap opens the room on the server; before it, openRoomOf returns null and the
        // poll below keeps waiting.
        live.findViewById(R.id.ll_start).performClick();
        assertTrue("the room opens and the anchor's socket joins it", TestEnv.await(() -> {
            LocalServer.Room r = env.server.openRoomOf(anchor);
            // All three must hold in one poll: the room exists, exactly one socket (the anchor's)
            // has joined, and the activity's mLiving flag is set.
            return r != null && env.server.room().count(r.id) == 1 && live.mLiving;
        }));
        return live;
    }

    @Test
    public void verifiedAnchorGoesLiveAndViewersSeeWhatTheAnchorSends() throws Exception {
        LocalServer.Account anchor = env.login("13800000010", "anchor", 0);
        LivePushActivity live = goLive(anchor);
        LocalServer.Room room = env.server.openRoomOf(anchor);
        // The stream id the activity keeps must be the one the server gave the room, because the
        // summary's close/info request later sends it back.
        assertEquals(room.streamId, live.mLiveStreamId);

        List<Map<String, Object>> seen = new CopyOnWriteArrayList<>();
        // A second socket joins as user 99 and records every decoded frame in seen; the room then
        // counts two sockets.
        WebSocketClient viewer = env.socket(room.id, 99, seen);
        TestEnv.await(() -> env.server.room().count(room.id) == 2);

        ((TextView) live.findViewById(R.id.et_comment)).setText("welcome to my room");
        live.findViewById(R.id.btn_send).performClick();
        assertTrue("the viewer receives the anchor's comment", TestEnv.await(() -> {
            // The comment text is expected under key "c" of the frame's "m" map; frames without a
            // map payload are skipped.
            for (Map<String, Object> f : seen)
                if (f.get("m") instanceof Map && "welcome to my room".equals(((Map<?, ?>) f.get("m")).get("c"))) return true;
            return false;
        }));
        // Closed so the viewer's connection does not outlive the test.
        viewer.closeBlocking();
    }

    /** A new anchor is sent to upload a cover, then to choose a nickname, and then goes live. */
    @Test
    public void coverAndNameAreUpdatedBeforeGoingLive() throws Exception {
        LocalServer.Account anchor = env.login("13800000019", "anchor", 0);
        // Verification is passed as in goLive, but no cover is stored and a rename is required, so
        // the start entry must route through the cover screen first.
        env.server.part(PayApi.class).verify.computeIfAbsent(anchor.id, id -> new int[2])[0] = 2;
        env.server.part(AnchorApi.class).renameRequired.add(anchor.id);
        // The cover screen's camera and gallery paths need storage access, granted ahead so no
        // permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 60 by 40 JPEG on disk gives the gallery result and the crop screen an image
            // they can decode.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent next = startLiveFromMain();
        assertEquals(LiveCoverActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LiveCoverActivity> shooting = Robolectric.buildActivity(LiveCoverActivity.class, next).setup();
        // The camera button starts an activity for result; that request is kept in shot so its
        // result can be delivered after the recreate.
        shooting.get().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(shooting.get()).getNextStartedActivityForResult();
        // recreate() tears the activity down and builds a new instance, so any state the screen
        // needs for the camera result must survive through its saved state.
        LiveCoverActivity cover = shooting.recreate().get(); // recreated while the camera is open
        shadowOf(cover).getNextStartedActivityForResult(); // the screen itself, started again
        // The camera answers with an empty Intent, so the screen must find the photo from its own
        // stored target rather than from the result data.
        shadowOf(cover).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult cropping = shadowOf(cover).getNextStartedActivityForResult();
        // The null check turns a missing crop request into a failed assertion with a message
        // instead of a NullPointerException.
        assertEquals("the photo taken still goes to the crop", CropImageActivity.class.getName(), cropping == null ? null : cropping.intent.getComponent().getClassName());
        cover.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cover).getNextStartedActivityForResult();
        // The gallery answers with the file URI of the JPEG written above, in the data field of
        // the result.
        shadowOf(cover).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(cover).getNextStartedActivityForResult().intent;
        // The crop screen runs from the exact Intent the cover screen started, so its output
        // location is the one the cover screen expects.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        assertTrue("the crop is saved", TestEnv.await(() -> { // done does nothing until the picture is loaded for cropping
            // The done tap is repeated on each poll until the crop screen finishes, since earlier
            // taps are ignored.
            if (!crop.isFinishing()) crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        }));
        // The crop's result Intent goes back to the cover screen under the crop request it
        // started.
        shadowOf(cover).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        cover.findViewById(R.id.btn_upload).performClick();
        // The upload is asynchronous, so the server's cover map is polled until it holds an entry
        // for this anchor.
        assertTrue("the server keeps the uploaded cover", TestEnv.await(() -> env.server.part(AnchorApi.class).covers.containsKey(anchor.id)));
        String url = env.server.part(AnchorApi.class).covers.get(anchor.id);
        // The stored name is whatever follows "/upload/" in the URL: 8 is that prefix's length, so
        // a URL ending in "/upload/a.jpg" yields "a.jpg".
        byte[] stored = env.server.upload.files.get(url.substring(url.indexOf("/upload/") + 8));
        assertTrue("the upload host holds the cropped picture", stored != null && stored.length > 0);

        // TestEnv.started finds the nickname screen that the cover upload started.
        LiveNameActivity name = Robolectric.buildActivity(LiveNameActivity.class, TestEnv.started(LiveNameActivity.class)).setup().get();
        ((TextView) name.findViewById(R.id.et_content)).setText("night owl");
        name.findViewById(R.id.btn_submit).performClick();
        assertNotNull("then the live screen opens", TestEnv.started(LivePushActivity.class));
        // The server changes the account object itself, so the anchor's name is read without
        // another request.
        assertEquals("the server keeps the new nickname", "night owl", anchor.name);
    }

    @Test
    public void unverifiedUserIsSentToAuthentication() {
        env.login("13800000011", "newbie", 0);
        // startLiveFromMain returns null here because its poll ended on a showing dialog, not on a
        // started activity.
        assertEquals("no live screen before verification", null, startLiveFromMain());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's positive button is the one that leads on to authentication.
        dialog.findViewById(qsbk.app.core.R.id.positive).performClick();
        // This is read from the application, not the main activity, because the dialog starts the
        // next screen from the application context.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthMobileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void endOfLiveSummaryShowsTheServerFigures() {
        LocalServer.Account anchor = env.login("13800000012", "anchor", 0);
        // A second account with 500 coins pays for the gift below.
        LocalServer.Account fan = env.server.addAccount("13800000013", "fan", 500);
        LivePushActivity live = goLive(anchor);
        LocalServer.Room room = env.server.openRoomOf(anchor);
        // spend is called with gift 3 and count 1; it returns false when the spend does not
        // happen, so the assertion catches that.
        assertTrue(env.server.spend(fan.id, room.id, 3, 1)); // a 100-coin gift reaches the room

        // the close button first closes what panel is open, then asks to confirm while pushing
        int shown = ShadowDialog.getShownDialogs().size();
        // At most five taps, 500 ms of looper time apart, stopping as soon as any new dialog
        // appears; a first tap may only close an open panel.
        for (int i = 0; i < 5 && ShadowDialog.getShownDialogs().size() == shown; i++) {
            live.findViewById(R.id.btn_close_live).performClick();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // If the new dialog is not yet the summary, it is the confirmation, and its positive
        // button ends the live.
        if (!(ShadowDialog.getLatestDialog() instanceof LivePushEndDialog))
            ShadowDialog.getLatestDialog().findViewById(qsbk.app.core.R.id.positive).performClick();
        // The server clears the room's open flag only after the app's close request arrives.
        assertTrue("the server closes the room", TestEnv.await(() -> !room.open));
        assertTrue("the summary shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof LivePushEndDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue("it asks the server for the figures of this room's stream", TestEnv.await(() ->
                !env.server.received("/v1/live/close/info").isEmpty()));
        // The first close/info request is checked; both ids come through as strings in the request
        // parameters.
        LocalServer.Req asked = env.server.received("/v1/live/close/info").get(0);
        assertEquals(String.valueOf(room.id), asked.params.get("room_id"));
        assertEquals(room.streamId, asked.params.get("stream_id"));
        // Read from the latest dialog, which the awaits above have proved is the showing summary.
        TextView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.tv_live_gift_count);
        // The figure is polled because it is filled in only after the server answers close/info;
        // the 100-coin gift above yields the text "100".
        assertTrue("the summary shows the gift coins the server counted", TestEnv.await(() -> "100".equals(gifts.getText().toString())));
    }

    @Test
    public void beautyWithoutLicenceDoesNotStartAndTheLiveGoesOn() {
        LocalServer.Account anchor = env.login("13800000014", "anchor", 0);
        LivePushActivity live = goLive(anchor);
        // The message folds in the camera state at the moment the assertion is built, so a failure
        // shows whether the camera was on.
        assertTrue("the anchor is told the effects are unavailable; camera on: "
                + ((qsbk.app.stream.trtc.TrtcStreamPresenter) live.mStreamPresenter).isCameraEnabled(), TestEnv.await(() ->
                live.getSupportFragmentManager().findFragmentByTag("byte_dance_license_invalid") != null));
        // Asking for beauty again after that failure must leave the render presenter
        // uninitialised.
        live.doBeauty();
        assertFalse("no licence: the effect engine does not start", live.mRenderPresenter.isInited());
        // Five seconds of looper time give any delayed work from the failure a chance to end the
        // live before the final check.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The live counts as going on only if the flag holds, the room is still open, and the
        // anchor's socket is still the only one in it.
        assertTrue("the live goes on", live.mLiving && env.server.openRoomOf(anchor) != null
                && env.server.room().count(env.server.openRoomOf(anchor).id) == 1);
    }

    /** The host opens a voice room from the centre tab; a listener enters it from the audio list; the owner ends it. */
    @Test
    public void hostOpensAVoiceRoomAsItsOwnerAndEndsIt() throws Exception {
        // The host is logged in by hostsVoiceRoom, so the listener is added only as a server
        // account and never logged into the app.
        AudioRoomActivity room = hostsVoiceRoom();
        LocalServer.Room opened = env.server.rooms.get(room.getRoomId());
        LocalServer.Account listener = env.server.addAccount("13800000019", "listener", 0);
        // The list is fetched over plain HTTP with the listener's token, outside the app, which
        // keeps the host's session unchanged.
        java.net.HttpURLConnection list = (java.net.HttpURLConnection) new java.net.URL(env.server.url() + "/v1/audio/stream/list").openConnection();
        list.setRequestProperty("Token", listener.token); // the listener's audio list, on the listener's device
        String listed = new String(list.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The trailing comma in the match keeps a room id of 12 from matching a listed 123.
        assertTrue("the audio list lists the room", listed.contains("\"room_id\":" + opened.id + ","));
        // A null list means this socket's frames are not recorded; it only has to be counted in
        // the room.
        WebSocketClient ear = env.socket(opened.id, listener.id, null);
        assertTrue("the room server counts the listener in the host's room", TestEnv.await(() -> env.server.room().count(opened.id) == 2));
        // Closed before the gift and the close so that only the owner remains connected.
        ear.closeBlocking();
        // the owner ends the room from the more menu: the room server closes it, the owner's summary shows its gift coins
        assertTrue(env.server.spend(env.server.addAccount("13800000018", "fan", 500).id, opened.id, 3, 1));
        // A second of looper time lets the room's screen settle before the more menu is opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        room.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_close).performClick();
        // Idling lets the close confirmation fragment be added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("audio_close_room")).requireDialog()
                .findViewById(qsbk.app.core.R.id.positive).performClick();
        assertTrue("the room closes", TestEnv.await(() -> !opened.open));
        assertTrue("the owner's summary shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AudioRoomOwnerEndDialog));
        TextView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.tv_live_gift_count);
        // Polled, since the summary's gift figure arrives after the room closes.
        assertTrue("with the gift coins the server counted", TestEnv.await(() -> "100".equals(gifts.getText().toString())));
    }

    /** The owner changes the room's caption from the room card: the server keeps it as the room's title. */
    @Test
    public void ownerChangesTheCaption() {
        AudioRoomActivity room = hostsVoiceRoom();
        // The owner card is opened after a second of looper time, as with the more menu.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        room.findViewById(R.id.ll_live_user_info).performClick();
        // Views are looked up on the card's decor view, the root of its window.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View modify = card.findViewById(R.id.tv_audio_room_modify);
        // The modify link is polled until visible, because whether the viewer is the owner is
        // settled only after the card loads.
        assertTrue("the owner may change the caption", TestEnv.await(() -> modify.getVisibility() == View.VISIBLE));
        modify.performClick();
        // The edit screen is built from the Intent the card started for result, so its confirm
        // goes back to this room.
        AudioRoomNoticeActivity edit = Robolectric.buildActivity(AudioRoomNoticeActivity.class,
                shadowOf(room).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) edit.findViewById(R.id.content)).setText("late songs");
        edit.findViewById(R.id.confirm).performClick();
        // Captured before the poll so the lambda reads a plain long rather than calling into the
        // activity from the polling thread.
        long id = room.getRoomId();
        // The caption is kept per room id in the live part of the server.
        assertTrue("the server keeps the caption", TestEnv.await(() -> "late songs".equals(env.server.part(LiveApi.class).captions.get(id))));
    }

    /** The owner opens the emcee list from the more menu: it lists the room's emcees the server names, the owner among them. */
    @Test
    public void ownerOpensTheEmceeList() {
        AudioRoomActivity room = hostsVoiceRoom();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        room.findViewById(R.id.btn_more).performClick();
        // The emcee entry sits in the more menu's dialog, opened by the tap above.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_emcee).performClick();
        assertTrue("the emcee list shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof qsbk.app.live.ui.audio.AudioEmceeListDialog));
        // Taken from the emcee dialog, which the assert above has proved is the latest one.
        RecyclerView emcees = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // Exactly one row is expected, and its name must be "host", the name hostsVoiceRoom logs
        // in with.
        assertTrue("it lists the owner", TestEnv.await(() -> emcees.getChildCount() == 1
                && "host".contentEquals(((TextView) emcees.getChildAt(0).findViewById(R.id.tv_name)).getText())));
    }

    private AudioRoomActivity hostsVoiceRoom() {
        // Every voice-room test logs in under this account, so it does not combine with another
        // login in one test.
        LocalServer.Account host = env.login("13800000015", "host", 0);
        env.server.part(AnchorApi.class).covers.put(host.id, "http://127.0.0.1/cover/host.jpg"); // a cover uploaded before
        // Audio and coarse location let the start screen record and locate without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        // Location and the network provider are switched on so the simulated fix below reaches the
        // start screen.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With this set, the centre tab asks video or voice instead of going straight to the video
        // flow.
        env.server.part(AnchorApi.class).canAudio.add(host.id); // the server allows this anchor voice rooms
        // As in startLiveFromMain, the tab is tapped after a second of looper time on a fresh main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) main.findViewById(qsbk.app.remix.R.id.main_tab_bar)).getChildAt(2).performClick(); // the centre tab
        // The choice dialog must be an AppCompat AlertDialog, because the next line drives its
        // list view.
        assertTrue("video or voice is asked", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // voice
        LiveStartActivity start = Robolectric.buildActivity(LiveStartActivity.class, TestEnv.started(LiveStartActivity.class)).setup().get();
        ((TextView) start.findViewById(R.id.et_title)).setText("night talk");
        // The first tap only starts locating, since no place is known; the second tap below opens
        // the room.
        start.findViewById(R.id.ll_start).performClick(); // no place known yet: locating starts
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        // Hands the start screen a network fix dated now, so a check of its age passes.
        shadowOf(lm).simulateLocation(here);
        // The second tap waits for both a valid place and a cover, either of which could otherwise
        // stop the start.
        assertTrue("the place is found", TestEnv.await(() -> start.mLocation != null && start.mLocation.isValid() && start.cover != null && !start.cover.isEmpty()));
        start.findViewById(R.id.ll_start).performClick();
        Intent next = TestEnv.started(AudioRoomActivity.class);
        assertNotNull("the voice room opens", next);
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, next).setup().get();
        // The server's room for the host must exist once the activity is set up, with the title
        // typed on the start screen.
        LocalServer.Room opened = env.server.openRoomOf(host);
        assertEquals("night talk", opened.title);
        assertTrue("the host's socket joins the room", TestEnv.await(() -> env.server.room().count(opened.id) == 1));
        // The ownership check uses the app's logged-in user, which is the host because of the
        // login above.
        assertTrue("the host is the room's owner", room.isOwner(AccountManager.getInstance().getUser()));
        return room;
    }

    /**
     * Encodes the frames the test sockets send, in the MessagePack form the room server reads.
     */
    private static final ObjectMapper MSGPACK = new ObjectMapper(new MessagePackFactory());

    /** Whether the anchor's PK effect player was handed this animation (it plays one effect at a time: the one playing, or one waiting). */
    @SuppressWarnings("unchecked")
    private static boolean animQueued(LivePushActivity live, String anim) {
        // The player is read from the PK presenter, so this works only after a PK round has handed
        // it effects.
        PkVapAnimView player = live.mPkPresenter.mAnimView;
        // Copies the waiting list so that adding the current message does not change the player's
        // own list.
        List<LivePkEffectMessage> handed = new ArrayList<>((List<LivePkEffectMessage>) ReflectionHelpers.getField(player, "mWaitingItems"));
        // mMessage may be null when nothing plays; the null check in the stream below covers that.
        handed.add(ReflectionHelpers.getField(player, "mMessage"));
        // An effect matches by its animation path; for example "pk/live_pk_mvp.mp4" counts whether
        // it is playing or still queued.
        return handed.stream().anyMatch(m -> m != null && anim.equals(m.animRes));
    }

    /** The frame of type p and PK status ps among those seen, or null. */
    private static Map<?, ?> pkFrame(List<Map<String, Object>> seen, int p, int ps) {
        // Returns the first frame that matches, so a later frame with the same type and status is
        // never returned.
        for (Map<String, Object> f : seen)
            if (Integer.valueOf(p).equals(f.get("p")) && f.get("m") instanceof Map && Integer.valueOf(ps).equals(((Map<?, ?>) f.get("m")).get("ps"))) return (Map<?, ?>) f.get("m");
        return null;
    }

    /** Another anchor invites this one to a PK, which accepts: gifts in either room then score in both; the round's first gift plays its side's effect. */
    @Test
    public void acceptedPkScoresTheGiftsOfEitherRoomInBoth() throws Exception {
        // The anchor logs in, while the rival and the fan exist only on the server and act through
        // raw sockets.
        LocalServer.Account anchor = env.login("13800000020", "anchor", 0);
        LocalServer.Account rival = env.server.addAccount("13800000021", "rival", 0);
        LocalServer.Account fan = env.server.addAccount("13800000022", "fan", 500);
        // The rival's room is opened before the anchor goes live, so both rooms are open when the
        // invite comes.
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        LivePushActivity live = goLive(anchor);
        LocalServer.Room room = env.server.openRoomOf(anchor);
        List<Map<String, Object>> rivalSees = new CopyOnWriteArrayList<>();
        // The fan's socket sits in the rival's room; its own frames are collected in a list the
        // test never reads.
        WebSocketClient fanSocket = env.socket(rivalRoom.id, fan.id, new CopyOnWriteArrayList<>());
        WebSocketClient rivalSocket = invite(rival, rivalRoom, room, rivalSees);
        // invite has just proved the latest dialog is the PK invite, so its accept button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        // Frame 112 with status 6 is what this assertion's message calls the round beginning, as
        // seen from the rival's socket.
        assertTrue("the round begins in the rival's room", TestEnv.await(() -> pkFrame(rivalSees, 112, 6) != null));
        String link = "{\"strRoomId\":\"" + rivalRoom.id + "\",\"userId\":\"" + rival.id + "\"}"; // the rival's remix_uid
        // The stream must report the exact JSON built above, with both ids as strings, as the room
        // it has linked to.
        assertTrue("the anchor's stream links to the rival's room", TestEnv.await(() -> link.equals(TRTCCloud.sharedInstance(app).otherRoom)));

        // Frame 6 sends gift 3 once; the trailing note gives its worth as 100 coins, all of it on
        // the rival's side.
        fanSocket.send(MSGPACK.writeValueAsBytes(TestEnv.map("p", 6, "m", TestEnv.map("g", TestEnv.map("i", 3), "n", 1)))); // 100 coins to the rival
        // Waits for the other side's score view to exist and read "100".
        assertTrue("the anchor sees the rival's score", TestEnv.await(() -> live.findViewById(R.id.tv_pk_value_other_fog) != null
                && "100".equals(((TextView) live.findViewById(R.id.tv_pk_value_other_fog)).getText().toString())));
        assertTrue(TestEnv.await(() -> pkFrame(rivalSees, 112, 11) != null));
        // Fetched again after the await, since the first 112 frame with status 11 is the one
        // checked.
        Map<?, ?> score = pkFrame(rivalSees, 112, 11);
        // The score under "ip" is 100 and "rp" is 0, since the anchor's side has received nothing.
        assertTrue("the rival's room gets the same score", ((Number) score.get("ip")).longValue() == 100
                && ((Number) score.get("rp")).longValue() == 0);
        // Only the rival got a gift, so the "other" first-gift effect is the one expected.
        assertTrue("the first gift went to the rival: the rival side's effect plays", TestEnv.await(() -> animQueued(live, "pk/live_pk_first_gift_other.mp4")));
        // Both rival-side sockets are closed at the end so no connection outlives the test.
        rivalSocket.closeBlocking();
        fanSocket.closeBlocking();
    }

    @Test
    public void pkInviteFromAnotherAnchorCanBeRejected() throws Exception {
        LocalServer.Account anchor = env.login("13800000016", "anchor", 0);
        LocalServer.Account rival = env.server.addAccount("13800000017", "rival", 0);
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        goLive(anchor);
        List<Map<String, Object>> rivalSees = new CopyOnWriteArrayList<>();
        // The anchor's room is looked up after goLive, which guarantees it is open.
        WebSocketClient rivalSocket = invite(rival, rivalRoom, env.server.openRoomOf(anchor), rivalSees);
        // The same invite dialog as in the accepted case, answered here with its reject button.
        ShadowDialog.getLatestDialog().findViewById(R.id.reject).performClick();
        // Status 5 on frame 111 is what the rival's socket must see, by this assertion's message.
        assertTrue("the rival is told of the rejection", TestEnv.await(() -> pkFrame(rivalSees, 111, 5) != null));
        rivalSocket.closeBlocking();
    }

    /** The PK entry opens the list of the other live anchors (/pk/getMatcher); its settings switch is kept on the server; choosing one invites it: the anchor waits, and is told the answer. */
    @Test
    public void pkListShowsTheLiveAnchorsAndInvitesTheChosenOne() throws Exception {
        LocalServer.Account anchor = env.login("13800000023", "anchor", 0);
        LocalServer.Account rival = env.server.addAccount("13800000024", "rival", 0);
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        LivePushActivity live = goLive(anchor);
        List<Map<String, Object>> rivalSees = new CopyOnWriteArrayList<>();
        // The rival's socket only listens here; the anchor's invite reaches it through the room
        // server.
        WebSocketClient rivalSocket = env.socket(rivalRoom.id, rival.id, rivalSees);
        tapPk(live);
        // Polls until the list dialog holds exactly one row, so no other live anchor can be listed
        // in this test.
        assertTrue("the list shows the rival", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkListDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getChildCount() == 1));
        // Settings and list share the dialog; the second tap on the same icon below returns to the
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_settings).performClick(); // the settings: its switch tapped
        View only = ShadowDialog.getLatestDialog().findViewById(R.id.sb_pk_only_followers);
        // The touches below land inside the switch only after it is shown and laid out, so a width
        // above zero is awaited first.
        assertTrue(TestEnv.await(() -> only.isShown() && only.getWidth() > 0));
        // A down and an up at (5, 5), both dispatched to the switch, make up one tap through its
        // touch handling.
        only.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        only.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The switch state is polled on the server, where the anchor's id must be in the follow
        // set.
        assertTrue("the server keeps the switch on", TestEnv.await(() -> env.server.part(AnchorApi.class).followTrigger.contains(anchor.id)));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_settings).performClick();
        // The first row is taken after going back to the list; its name must be the rival's.
        View item = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("rival", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.findViewById(R.id.tv_action).performClick();
        assertTrue("the rival gets the invite", TestEnv.await(() -> pkFrame(rivalSees, 111, 1) != null));
        assertTrue("the anchor waits for the answer", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkWaitingDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The invite frame is copied and only its status is changed to 5, the value the rejected
        // case above checks for; every other key of the invite is sent back as it was.
        Map<Object, Object> no = new HashMap<>(pkFrame(rivalSees, 111, 1));
        no.put("ps", 5);
        rivalSocket.send(MSGPACK.writeValueAsBytes(TestEnv.map("p", 111, "m", no))); // the rival says no
        // The decline is awaited as a PkRejectDialog showing the rival's name.
        assertTrue("the anchor is told the rival declined", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkRejectDialog));
        assertEquals("rival", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
        rivalSocket.closeBlocking();
    }

    /** The anchor taps the PK entry among the room's bottom buttons. */
    private static void tapPk(LivePushActivity live) {
        // The bottom row is searched on each poll because its buttons may be added after the
        // activity starts.
        ViewGroup buttons = live.findViewById(R.id.ll_custom_buttons);
        View[] pk = new View[1];
        assertTrue("the room shows the PK entry", TestEnv.await(() -> {
            for (int i = 0; i < buttons.getChildCount(); i++)
                if (buttons.getChildAt(i) instanceof CustomButtonView && "PK".equals(((CustomButtonView) buttons.getChildAt(i)).getBundle().tabType)) pk[0] = buttons.getChildAt(i);
            return pk[0] != null;
        }));
        // In a round the same entry asks to close the PK, as anchorClosesThePkInBothRooms relies
        // on.
        pk[0].performClick();
    }

    /** The PK list's random match button, tapped once the list has loaded. */
    private void tapRandomMatch(LivePushActivity live) {
        tapPk(live);
        // The button's text is compared with the app's own string, so the check does not hang on
        // one language.
        String start = app.getString(R.string.live_pk_start_match);
        // Waiting for that text ensures the list has loaded before the match is tapped.
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkListDialog
                && start.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_pk_match)).getText().toString())));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pk_match).performClick();
    }

    /** A random match pairs the anchor with one already waiting, who is the initiator: the anchor accepts and the round begins. */
    @Test
    public void randomMatchPairsTheAnchorWithOneWaiting() throws Exception {
        LocalServer.Account anchor = env.login("13800000025", "anchor", 0);
        LocalServer.Account rival = env.server.addAccount("13800000026", "rival", 0);
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        LivePushActivity live = goLive(anchor);
        List<Map<String, Object>> rivalSees = new CopyOnWriteArrayList<>();
        WebSocketClient rivalSocket = env.socket(rivalRoom.id, rival.id, rivalSees);
        // The rival sends status 17 naming only itself as initiator, with no receiver, which the
        // later assertion calls waiting for a match.
        rivalSocket.send(MSGPACK.writeValueAsBytes(TestEnv.map("p", 111, "m", TestEnv.map("ps", 17, "ii", rival.id, "is", 1, "ir", rivalRoom.id))));
        assertTrue("the rival waits for a match", TestEnv.await(() -> pkFrame(rivalSees, 111, 17) != null));
        tapRandomMatch(live);
        assertTrue("a random invite shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkInviteDialog));
        // The invite text must be the random-match variant, not a direct invite.
        assertEquals(app.getString(R.string.live_pk_random_match_invite), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        // The accept must reach the rival as status 19 on frame 111, by this assertion's message.
        assertTrue("the rival is told of the accept", TestEnv.await(() -> pkFrame(rivalSees, 111, 19) != null));
        // The round's start frame and the anchor's PK mode are both awaited.
        assertTrue("the round begins in both rooms", TestEnv.await(() -> pkFrame(rivalSees, 112, 6) != null && live.mPkPresenter.isInPkMode()));
        rivalSocket.closeBlocking();
    }

    /** A random match is missed when no other anchor is live, and when none takes it up before the server gives up. */
    @Test
    public void randomMatchIsMissedWithNoAnchorLiveAndWhenItTimesOut() throws Exception {
        // The offset between wall time and looper uptime. With wall time W and uptime U at this
        // point, base is W - U, so after 300 s of idling the server reads W + 300000.
        long base = System.currentTimeMillis() - SystemClock.uptimeMillis();
        env.server.part(AnchorApi.class).clock = () -> base + SystemClock.uptimeMillis(); // the server waits on the looper's clock
        // No other anchor is live at this point, so the first match can only miss.
        LivePushActivity live = goLive(env.login("13800000027", "anchor", 0));
        tapRandomMatch(live);
        assertTrue("the miss shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkMatchMissDialog));
        Dialog miss = ShadowDialog.getLatestDialog();
        // The first miss must use the no-anchor-online text.
        assertEquals(app.getString(R.string.live_pk_match_online_miss), ((TextView) miss.findViewById(R.id.tv_tips)).getText().toString());

        // A second room is now open, but its anchor never asks for a match, so the retry cannot be
        // paired.
        env.server.openRoom(env.server.addAccount("13800000033", "rival", 0).id, "rival show"); // live, but not matching
        miss.findViewById(R.id.pk_match).performClick(); // match again
        // A count of 2 for status 17 covers both sends: the first match and this retry.
        assertTrue("the anchor waits for a match", TestEnv.await(() -> !miss.isShowing() && live.mPkPresenter.isInRandomPk() && pkFrameSent(17) == 2));
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS); // the server's wait, short of the app's own (randMatchTimeout)
        // The same dialog instance is shown again, now with the time-out text rather than the
        // no-anchor text.
        assertTrue("the server's time-out shows as a miss", TestEnv.await(() -> miss.isShowing()
                && app.getString(R.string.live_pk_match_miss).equals(((TextView) miss.findViewById(R.id.tv_tips)).getText().toString())));
    }

    /** How many PK frames (111) of status ps the app has sent. */
    private int pkFrameSent(int ps) {
        int n = 0;
        // Reads what the room server received from the app, not what the test sockets saw.
        for (Map<String, Object> f : env.server.room().received)
            if (Integer.valueOf(111).equals(f.get("p")) && f.get("m") instanceof Map && Integer.valueOf(ps).equals(((Map<?, ?>) f.get("m")).get("ps"))) n++;
        return n;
    }

    /** The rival invites the live anchor, who accepts: the round has begun in both rooms. */
    private WebSocketClient playing(LocalServer.Account anchor, LocalServer.Account rival, LocalServer.Room rivalRoom, LivePushActivity live, List<Map<String, Object>> rivalSees) throws Exception {
        // Builds on invite, so it needs the anchor's room to be open already.
        WebSocketClient rivalSocket = invite(rival, rivalRoom, env.server.openRoomOf(anchor), rivalSees);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        // Returns only once both the rival's socket saw the round start and the anchor's presenter
        // is in PK mode.
        assertTrue("the round begins", TestEnv.await(() -> pkFrame(rivalSees, 112, 6) != null && live.mPkPresenter.isInPkMode()));
        return rivalSocket;
    }

    /** The round ends on the server's clock: the room with more coins wins, the loser's punishment runs with the MVP marked, then the PK ends. */
    @Test
    public void pkRoundEndsWithTheWinnerAndThePunishment() throws Exception {
        // Same offset as in the time-out test, so idling the looper moves the server's round
        // clock.
        long base = System.currentTimeMillis() - SystemClock.uptimeMillis();
        env.server.part(AnchorApi.class).clock = () -> base + SystemClock.uptimeMillis(); // the rounds run on the looper's clock
        LocalServer.Account rival = env.server.addAccount("13800000029", "rival", 0);
        LocalServer.Account fan = env.server.addAccount("13800000030", "fan", 500);
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        LocalServer.Account anchor = env.login("13800000028", "anchor", 0);
        LivePushActivity live = goLive(anchor);
        List<Map<String, Object>> rivalSees = new CopyOnWriteArrayList<>();
        WebSocketClient fanSocket = env.socket(rivalRoom.id, fan.id, new CopyOnWriteArrayList<>());
        // The round is running before the gift, so the gift counts toward it.
        WebSocketClient rivalSocket = playing(anchor, rival, rivalRoom, live, rivalSees);
        fanSocket.send(MSGPACK.writeValueAsBytes(TestEnv.map("p", 6, "m", TestEnv.map("g", TestEnv.map("i", 3), "n", 1)))); // 100 coins to the rival
        assertTrue(TestEnv.await(() -> pkFrame(rivalSees, 112, 11) != null));
        // 300 s of looper time runs the server's round to its end.
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        // The anchor is in punishment, its result view is visible, and its PK result is false; all
        // three are polled together.
        assertTrue("the anchor lost and is punished", TestEnv.await(() -> live.mPkPresenter.pkInPunish()
                && live.mPkPresenter.mPkResultOwner.getVisibility() == View.VISIBLE && !live.mPkPresenter.getPkPunishResult()));
        // The "pr" value of 1 on the 112 frame with status 8 is what the assertion message reads
        // as the initiator winning.
        assertEquals("the rival, the initiator, won", 1, ((Number) pkFrame(rivalSees, 112, 8).get("pr")).intValue());
        // The giver list for the other side, where the fan who gave to the rival should appear.
        RecyclerView rivalGivers = live.mPkPresenter.mPkOnlineUserRecyclerViewOther;
        assertTrue("the fan who gave to the winner wears the MVP badge", TestEnv.await(() -> rivalGivers.getChildCount() == 1
                && rivalGivers.getChildAt(0).findViewById(R.id.iv_rank).getVisibility() == View.VISIBLE));
        assertTrue("and the MVP's effect plays", TestEnv.await(() -> animQueued(live, "pk/live_pk_mvp.mp4")));
        // A further 60 s of looper time runs the punishment to its end.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The PK must end both in the presenter and as status 10 on the rival's socket.
        assertTrue("the punishment ends the PK", TestEnv.await(() -> !live.mPkPresenter.isInPkMode() && pkFrame(rivalSees, 112, 10) != null));
        rivalSocket.closeBlocking();
        fanSocket.closeBlocking();
    }

    /** In a round (300 s on the server) the anchor sees the time left in minutes and seconds. */
    @Test
    public void pkRoundShowsItsTimeLeft() throws Exception {
        LocalServer.Account rival = env.server.addAccount("13800000034", "rival", 0);
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        LocalServer.Account anchor = env.login("13800000035", "anchor", 0);
        LivePushActivity live = goLive(anchor);
        WebSocketClient rivalSocket = playing(anchor, rival, rivalRoom, live, new CopyOnWriteArrayList<>());
        // Looper time is not advanced here, so the shown time stays close to the round's start.
        assertTrue("the time left is within the round", TestEnv.await(() -> live.mPkPresenter.mPkTimeLeft != null
                && live.mPkPresenter.mPkTimeLeft.getText().toString().matches(".* 0[45]:\\d\\d")));
        rivalSocket.closeBlocking();
    }

    @Test
    public void anchorClosesThePkInBothRooms() throws Exception {
        LocalServer.Account rival = env.server.addAccount("13800000032", "rival", 0);
        LocalServer.Room rivalRoom = env.server.openRoom(rival.id, "rival show");
        LocalServer.Account anchor = env.login("13800000031", "anchor", 0);
        LivePushActivity live = goLive(anchor);
        List<Map<String, Object>> rivalSees = new CopyOnWriteArrayList<>();
        WebSocketClient rivalSocket = playing(anchor, rival, rivalRoom, live, rivalSees);
        tapPk(live); // in a PK, the PK entry asks to close it
        // The close dialog must appear before its positive button is tapped.
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkCloseDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The rival must see both status 12 and status 10 on frame 112.
        assertTrue("the rival's room is told", TestEnv.await(() -> pkFrame(rivalSees, 112, 12) != null && pkFrame(rivalSees, 112, 10) != null));
        assertTrue("the anchor's PK ends", TestEnv.await(() -> !live.mPkPresenter.isInPkMode()));
        rivalSocket.closeBlocking();
    }

    /** The rival, on the room socket of its own room, invites the anchor of room to a PK: the anchor sees the invite. */
    private WebSocketClient invite(LocalServer.Account rival, LocalServer.Room rivalRoom, LocalServer.Room room, List<Map<String, Object>> rivalSees) throws Exception {
        // The socket joins the rival's room as the rival, and every frame it receives is added to
        // rivalSees.
        WebSocketClient rivalSocket = env.socket(rivalRoom.id, rival.id, rivalSees);
        // The invite names initiator and receiver: "ii", "is" and "ir" for the rival's id, side
        // and room, and "ri", "rs" and "rr" for the anchor's id, side and room.
        rivalSocket.send(MSGPACK.writeValueAsBytes(TestEnv.map("p", 111, "m", TestEnv.map("ps", 1, "ii", rival.id, "is", 1,
                "ir", rivalRoom.id, "ri", room.anchorId, "rs", 1, "rr", room.id))));
        assertTrue("the invite shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof PkInviteDialog));
        // The dialog must show the inviting rival's name, which proves the frame reached the
        // anchor's app.
        assertEquals(rival.name, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
        return rivalSocket;
    }
}
