/*
 * Checks the mapping from room-message type numbers to model classes, and that the room handles
 * each one. Every type in MAP is encoded as a MessagePack frame and parsed by LiveMessageParser.
 * Each result is compared with its expected class and fed to the room's socket presenter, with
 * handler exceptions gathered into one report. A second test drives the debug broadcast, which
 * must drop messages unless the device channel is "dev", and checks that a level-limited message
 * is filtered out. enter() opens or reopens the same room and waits for the join before returning.
 */
package qsbk.app.live.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.DeviceInfo;
import app.live.parse.LiveMessageParser;
import qsbk.app.live.mock.LiveWebSocketAdbBroadcast;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.stream.model.LiveMessage;
import server.LocalServer;
import testing.TestEnv;

/** Every room-message type the parser maps reaches the room through the socket; an unknown type falls back to the generic model. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveMessageDispatchTest {
    @Rule public TestEnv env = new TestEnv();

    /** type numbers -> model class, as LiveMessageParser maps them. */
    private static final String MAP = "1,104:LiveCommentMessage 3:LiveLoveMessage 2:LiveFollowMessage 4,144:LiveEnterMessage"
            + " 5,7,8,12,17,18,23,25,27,28,138,154,400:LiveCommonMessage 6,56:LiveGiftMessage 9:LiveSendErrorMessage"
            + " 10:LiveHeartMessage 11:LiveReconnectMessage 13,55:LiveSystemMessage 888:LiveSystemColorMessage 19:LiveDataMessage"
            + " 61:LiveActivityMessage 21,51:LiveSilentMessage 105,133:LiveRemindMessage 59:LiveGiftZhouxingMessage"
            + " 57:LiveGiftWeekRankMessage 58:LiveGiftWeekRankHintMessage 71:LiveFreeGiftStartMessage 72:LiveFreeGiftAvailableMessage"
            + " 73:LiveFreeGiftGetMessage 74:LiveNewerDiscountMessage 136:LiveNewerBindPhoneGiftMessage 46,47,48,222:LiveGameBetMessage"
            + " 42,43,44,45,49,162:LiveGameDataMessage 150:LiveGuardCountMessage 29:LiveGlobalGiftMessage 14,202:LiveBalanceMessage"
            + " 16:LiveBeautyMessage 22:LiveOnlineUserMessage 24:LiveBarrageMessage 41:LiveProTopMessage 115:LiveRedEnvelopesPrepareMessage"
            + " 116:LiveUnfoldRedEnvelopesMessage 102:LiveRobRedEnvelopesResultMessage 52,53:LiveMicMessage 114:LiveFacePictureMessage"
            + " 111:LivePkMessage 112:LivePkRoomMessage 118,119:LiveBigGiftBoxMessage 134:LivePkEffectMessage 131:LiveBigGiftBoxGotMessage"
            + " 310:LiveKittyGameResultMessage 139:LiveTaskMenuMessage 140:LiveNobleUpdateMessage 142:LiveNoblePrivilegeDataMessage"
            + " 221:LivePicDialogMessage 203:LiveAudioRoomMicMessage 208:LiveAudioRoomMicExpressMessage 212:LiveAudioRoomInviteMicMessage"
            + " 211:LiveAudioRoomMicQueueMessage 117:LiveBigGiftBoxWalkInMessage 220:LiveNewerSpecialGiftMessage"
            + " 300,301,302,303:GlobalBroadcastMessage 304:GlobalBroadcastLevelUpMessage 160:LiveWishUpdateMessage 161:LiveWishAnimMessage"
            + " 159:LiveGameMiningUpdateMessage 155:LiveGameCrystalBetUpdateMessage 226:LiveWidgetMessage 157:LiveGameCrystalBestBetMessage"
            + " 156,158:LiveGameCrystalResultMessage 215:LiveCommentEffectMessage 225:LiveGameLotteryNoticeMessage"
            + " 163:LiveAnchorSayHiMessage 97:LiveGlobalRedEnvelopesMessage 98,103:LiveRedEnvelopesMessage 9999:LiveCommonMessage";

    /** Content for the types whose handlers read it. */
    private static final Map<Integer, Object> CONTENT = new HashMap<>();

    static {
        // Type 58 maps to LiveGiftWeekRankHintMessage, whose content here carries markup and a t
        // field.
        CONTENT.put(58, TestEnv.map("m", "week star No.<b>1</b>", "t", 3));
    }

    /**
     * Builds a frame with the type under p, the from id under i, the current time under t and the
     * content under m; o is always 1.
     */
    private static Map<String, Object> frame(int type, long from, Object content) {
        return TestEnv.map("p", type, "i", from, "o", 1, "t", System.currentTimeMillis(), "m", content);
    }

    /**
     * Kept across enter() calls, so a second entry reuses the same accounts and room.
     */
    private LocalServer server;
    private LocalServer.Account anchor;
    private LocalServer.Room room;

    /**
     * Held so a test can pause, stop and destroy the room activity before entering again.
     */
    private org.robolectric.android.controller.ActivityController<LivePullActivity> controller;

    private LivePullActivity enter() {
        server = env.server;
        // Accounts and the room are made only on the first call; later calls rejoin that room.
        if (anchor == null) {
            anchor = server.addAccount("13800000032", "anchor", 0);
            env.login("13800000031", "viewer", 0);
            room = server.openRoom(anchor.id, "all messages");
        }
        controller = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup();
        // A count of one means this activity has joined, so later messages have a receiver.
        assertTrue(TestEnv.await(() -> server.room().count(room.id) == 1));
        return controller.get();
    }

    private static boolean shows(LivePullActivity live, String text) {
        // Matches exact content among the messages the room keeps for display.
        for (LiveMessage m : live.mLiveMessages) if (text.equals(m.getContent())) return true;
        return false;
    }

    /** The debug broadcast (adb_room_websocket) hands a JSON room message to the open room, in the dev channel only. */
    @Test
    public void debugBroadcastInjectsMessagesInDevModeOnly() throws Exception {
        // A type-1 comment frame in JSON, with content "injected" and a user named "adb".
        String json = "{\"p\":1,\"i\":7,\"o\":1,\"m\":{\"m\":\"injected\",\"u\":{\"n\":\"adb\"}}}";
        Intent inject = new Intent(LiveWebSocketAdbBroadcast.ADB_ACTION).putExtra("msg", json);
        LivePullActivity normal = enter();
        RuntimeEnvironment.getApplication().sendBroadcast(inject);
        // Idling two seconds gives an accepted message time to be handled before the negative
        // check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse("ignored outside the dev channel", shows(normal, "injected"));
        controller.pause().stop().destroy();
        // Waiting for the count to drop to 0 ensures the first room has left, so the next count of
        // one belongs to the new activity.
        assertTrue(TestEnv.await(() -> server.room().count(room.id) == 0));
        // The channel is a private static field on DeviceInfo, so it is set by reflection.
        Field channel = DeviceInfo.class.getDeclaredField("sChannel");
        channel.setAccessible(true);
        channel.set(null, "dev");
        LivePullActivity dev = enter();
        RuntimeEnvironment.getApplication().sendBroadcast(inject);
        assertTrue("shown in the dev channel", TestEnv.await(() -> shows(dev, "injected")));
        // a message for levels from 99 up ("sl") is kept from this viewer; the one after it shows
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(inject).putExtra("msg", json.replace("{\"m\":\"injected\"", "{\"sl\":99,\"m\":\"for 99\"")));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(inject).putExtra("msg", json.replace("injected", "after it")));
        // Broadcasts are handled in order, so once the later message shows, the earlier one has
        // been processed and its absence counts.
        assertTrue(TestEnv.await(() -> shows(dev, "after it")));
        assertFalse("kept from a lower level", shows(dev, "for 99"));
    }

    @Test
    public void everyMappedTypeReachesTheRoom() throws Exception {
        LivePullActivity live = enter();

        // an unknown type is read as the generic message and kept out of the chat; a comment after it shows
        server.room().push(room.id, frame(9999, anchor.id, TestEnv.map("m", "type 9999")));
        server.room().push(room.id, frame(1, anchor.id, TestEnv.map("m", "after it")));
        assertTrue(TestEnv.await(() -> shows(live, "after it")));
        assertFalse(shows(live, "type 9999"));
        // Frames are encoded to MessagePack bytes, the form parseMessage is given here.
        ObjectMapper msgpack = new ObjectMapper(new MessagePackFactory());
        LiveMessageParser parser = LiveMessageParser.create();
        parser.attach(new HashMap<>());
        // Failures are collected instead of thrown, so one run lists every handler that breaks.
        StringBuilder faults = new StringBuilder();
        for (String group : MAP.split(" ")) {
            // Text after the colon is the model's simple name; text before it is the list of
            // types.
            String model = group.substring(group.indexOf(':') + 1);
            for (String t : group.substring(0, group.indexOf(':')).split(",")) {
                int type = Integer.parseInt(t);
                // Types with no entry in CONTENT get an empty content map.
                Object content = CONTENT.containsKey(type) ? CONTENT.get(type) : TestEnv.map();
                LiveMessage parsed = (LiveMessage) parser.parseMessage(msgpack.writeValueAsBytes(frame(type, anchor.id, content)));
                assertEquals("type " + type, model, parsed.getClass().getSimpleName());
                try { // as the room socket hands it on
                    // The message is passed straight to the presenter on the test thread, and the
                    // main looper is then idled so work it posted also runs inside the try.
                    live.mWebSocketPresenter.onReceiveMessage(parsed);
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                } catch (RuntimeException e) {
                    // Records the type, the exception and its top stack frame when there is one.
                    faults.append(type).append(": ").append(e).append(e.getStackTrace().length > 0 ? " @" + e.getStackTrace()[0] : "").append('\n');
                }
            }
        }
        // An empty string means no handler threw.
        assertEquals("handlers that fail", "", faults.toString());
        // Type 153 is absent from MAP and the parser returns null for it, unlike 9999, which falls
        // back to LiveCommonMessage.
        assertNull("153 maps to no message", parser.parseMessage(msgpack.writeValueAsBytes(frame(153, anchor.id, TestEnv.map()))));
    }
}
