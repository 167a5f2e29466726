// Stand-in for the live-room and 1v1 room WebSocket servers (/access, /access1v1): MessagePack frames relayed within a room, heartbeat replies, gifts paid from LocalServer balances.
package server;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.msgpack.jackson.dataformat.MessagePackFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Frames are MessagePack maps in the app's short-key format: "p" type, "i" user id, "o" origin,
 * "d" client message id, "t" time, "m" content. A client's room is the room_id of its URL query,
 * its user the source_id; a client joining a live room is announced to the whole room, itself included, by
 * enter 4 carrying its user info (with the mount it wears, "ld2"). Types: 10 heartbeat (answered to the sender), 6 gift (from the bag when it holds them, else paid: balance 14 to
 * the sender and the gift to the whole room, then 23 level-up to the room when the gift raised the
 * sender's level, the anchor's week rank 57 and weekly star 59 (58) from GiftApi, or error 9 with e=-2 when the balance is short),
 * 73 free gift (GiftApi; 71 on entering), 130 open a big gift box (GiftApi; 118 after a big gift),
 * 52 link mic (relayed, and back to the sender marked "f"), 203/204/208 voice-room seats and emojis (LiveApi), 12 close (the anchor ends the room), 7 exit (not relayed), 24 barrage (paid at its type's price
 * from LiveApi's barrage map: balance 14 to the sender and the barrage to the whole room, or error 9), 121 on /access1v1 (a 1v1 dial request,
 * answered by OvoApi's call signalling), 100/101 (send and grab a red envelope, answered by
 * GiftApi), 111 (an anchor's PK invite and reply, answered by AnchorApi, which also scores a PK after each gift); any other type is relayed to the
 * others in the room with the sender's user info ("u") and, for a sent text ("c"), the text shown ("m") added to its content.
 */
public class RoomServer extends WebSocketServer {

    /** One connected client. */
    public static final class Client {
        public final long roomId, userId;
        public final String path;

        Client(long roomId, long userId, String path) {
            this.roomId = roomId;
            this.userId = userId;
            this.path = path;
        }
    }

    private final LocalServer server;
    private final ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());
    private final CountDownLatch started = new CountDownLatch(1);
    /** Every frame received, decoded, with "room" and "from" added; for tests. */
    public final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();

    public RoomServer(LocalServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
    }

    @Override
    public void start() {
        super.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopQuietly() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** How many clients are in the room now. */
    public int count(long roomId) {
        int n = 0;
        for (WebSocket ws : getConnections()) {
            Client c = ws.getAttachment();
            if (c != null && c.roomId == roomId) n++;
        }
        return n;
    }

    /** Sends a frame (a map in the app's format) to everyone in the room, as the room server would. */
    public void push(long roomId, Map<String, Object> frame) {
        send(roomId, frame, null);
    }

    /** Sends a frame to one user in the room. */
    public void sendTo(long roomId, long userId, Map<String, Object> frame) {
        for (WebSocket ws : getConnections()) {
            Client c = ws.getAttachment();
            if (c != null && c.roomId == roomId && c.userId == userId && ws.isOpen()) send(ws, frame);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String desc = handshake.getResourceDescriptor();
        int q = desc.indexOf('?');
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : desc.substring(q + 1).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        LocalServer.Room room = server.rooms.get(parse(params.get("room_id")));
        if (room == null || !room.open) {
            conn.close(1008, "no such room");
            return;
        }
        Client c = new Client(room.id, parse(params.get("source_id")), q >= 0 ? desc.substring(0, q) : desc);
        conn.setAttachment(c);
        if (!c.path.endsWith("/access1v1")) send(room.id, frame(4, c.userId, "m", LocalServer.map("u", userInfo(c.userId))), null);
        server.part(GiftApi.class).onJoin(this, room.id, c.userId);
        server.part(LiveApi.class).onJoin(this, room.id, c.userId);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // The app sends binary MessagePack frames only.
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Client c = conn.getAttachment();
        if (c == null) return;
        Map<String, Object> in;
        try {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            in = mapper.readValue(data, Map.class);
        } catch (IOException e) {
            return;
        }
        Map<String, Object> copy = new LinkedHashMap<>(in);
        copy.put("room", c.roomId);
        copy.put("from", c.userId);
        received.add(copy);
        int type = in.get("p") instanceof Number ? ((Number) in.get("p")).intValue() : 0;
        long now = System.currentTimeMillis();
        Map<String, Object> content = in.get("m") instanceof Map ? new LinkedHashMap<>((Map<String, Object>) in.get("m")) : new LinkedHashMap<>();
        switch (type) {
            case 10:
                send(conn, frame(10, c.userId, "m", LocalServer.map("m", now)));
                return;
            case 7:
                return;
            case 100:
                server.part(GiftApi.class).onSendEnvelope(this, c.roomId, c.userId, content);
                return;
            case 101:
                server.part(GiftApi.class).onGrabEnvelope(this, c.roomId, c.userId, content);
                return;
            case 12: {
                LocalServer.Room room = server.rooms.get(c.roomId);
                if (room != null && room.anchorId == c.userId) {
                    server.closeRoom(c.roomId);
                    send(c.roomId, frame(12, c.userId, "m", LocalServer.map("m", "the live has ended")), null);
                }
                return;
            }
            case 6: {
                Map<String, Object> gift = content.get("g") instanceof Map ? (Map<String, Object>) content.get("g") : Map.of();
                long giftId = gift.get("i") instanceof Number ? ((Number) gift.get("i")).longValue() : -1;
                long count = content.get("n") instanceof Number ? ((Number) content.get("n")).longValue() : 1;
                LocalServer.Account payer = server.accounts.get(c.userId);
                long levelBefore = payer == null ? 0 : level(payer);
                int held = server.part(GiftApi.class).fromBag(c.userId, c.roomId, giftId, count);
                if (held < 0 && !server.spend(c.userId, c.roomId, giftId, count)) {
                    Map<String, Object> err = frame(9, c.userId, "m", LocalServer.map("e", -2, "m", "balance not enough"));
                    err.put("d", in.get("d"));
                    send(conn, err);
                    return;
                }
                LocalServer.Account me = server.accounts.get(c.userId);
                send(conn, frame(14, c.userId, "m", held < 0 ? LocalServer.map("c", me.coins, "p", 0) : LocalServer.map("c", me.coins, "p", 0, "g", giftId, "n", held)));
                LocalServer.Gift g = server.gifts.get(giftId);
                Map<String, Object> m = LocalServer.map("t", content.get("t"), "s", content.get("s"),
                        "g", LocalServer.map("i", giftId, "n", g.name), "c", count, "u", userInfo(c.userId), "gf", content.get("gf"));
                Map<String, Object> out = frame(6, c.userId, "m", m);
                out.put("d", in.get("d"));
                send(c.roomId, out, null);
                if (level(me) > levelBefore) send(c.roomId, frame(23, c.userId, "m", LocalServer.map("u", userInfo(c.userId))), null);
                server.part(GiftApi.class).onGiftPaid(this, c.roomId, c.userId, giftId, count);
                server.part(AnchorApi.class).onGiftPaid(this, c.roomId, c.userId, g.price * count);
                return;
            }
            default: {
                if (type == 130) {
                    server.part(GiftApi.class).onOpenBox(this, c.roomId, c.userId, content.get("i") instanceof Number ? ((Number) content.get("i")).longValue() : -1);
                    return;
                }
                if (type == 203 || type == 204 || type == 208) {
                    server.part(LiveApi.class).onAudioMic(this, type, c.roomId, c.userId, content);
                    return;
                }
                if (type == 116) {
                    server.part(GiftApi.class).onUnfoldTimedEnvelope(this, c.roomId, c.userId, content);
                    return;
                }
                if (type == 73) {
                    server.part(GiftApi.class).onTakeFreeGift(this, c.roomId, c.userId);
                    return;
                }
                if (type == 111) {
                    server.part(AnchorApi.class).onPk(this, c.roomId, c.userId, content);
                    return;
                }
                if (type == 121 && c.path.endsWith("/access1v1")) {
                    server.part(OvoApi.class).onDial(this, c.roomId, c.userId, content);
                    return;
                }
                if (type == 24 && !server.part(LiveApi.class).payBarrage(c.userId, content.get("t"))) {
                    Map<String, Object> err = frame(9, c.userId, "m", LocalServer.map("e", -2, "m", "balance not enough"));
                    err.put("d", in.get("d"));
                    send(conn, err);
                    return;
                }
                if (type == 24) send(conn, frame(14, c.userId, "m", LocalServer.map("c", server.accounts.get(c.userId).coins, "p", 0)));
                content.put("u", userInfo(c.userId));
                if (content.get("c") instanceof String) content.putIfAbsent("m", content.get("c")); // sent text "c", shown text "m"
                Map<String, Object> out = new LinkedHashMap<>(in);
                out.put("i", c.userId);
                out.put("o", 1);
                out.put("t", now);
                out.put("m", content);
                send(c.roomId, out, type == 24 ? null : conn); // the app shows no barrage of its own until the room sends it
                if (type == 52) { // link mic: the sender gets its own message back, marked as its own ("f")
                    Map<String, Object> back = new LinkedHashMap<>(out), mine = new LinkedHashMap<>(content);
                    mine.put("f", true);
                    back.put("m", mine);
                    send(conn, back);
                }
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    private Map<String, Object> userInfo(long uid) {
        LocalServer.Account a = server.accounts.get(uid);
        return LocalServer.map("n", a == null ? "" : a.name, "a", "", "l", a == null ? 1 : level(a), "ld2", server.part(GiftApi.class).wornMount(uid));
    }

    /** A user's level: one for every 100 coins spent on gifts, as LiveApi's /user/expr counts it. */
    private static long level(LocalServer.Account a) {
        return a.spent / 100 + 1;
    }

    private static Map<String, Object> frame(int type, long userId, String key, Object content) {
        long now = System.currentTimeMillis();
        return LocalServer.map("p", type, "i", userId, "o", 1, "t", now, "d", now, key, content);
    }

    private void send(long roomId, Map<String, Object> frame, WebSocket except) {
        List<WebSocket> targets = new ArrayList<>();
        for (WebSocket ws : getConnections()) {
            Client c = ws.getAttachment();
            if (ws != except && c != null && c.roomId == roomId && ws.isOpen()) targets.add(ws);
        }
        for (WebSocket ws : targets) send(ws, frame);
    }

    private void send(WebSocket ws, Map<String, Object> frame) {
        try {
            ws.send(mapper.writeValueAsBytes(frame));
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
