// Stand-in server: the anchor-side (going live) answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opening and closing the anchor's own room (live and 1v1 rooms), the anchor's permissions and
 * real-name state, the room cover, and the figures of a closed live counted from what the room saw.
 * Anchor PK across two rooms: an invite (111 status 1) gets a round id and goes to both anchors, as do
 * its cancel, reject and accept; an accept starts the round (112 status 6 to both rooms), and each gift
 * in either room then sends both rooms the score (112 status 11): the coins each room received since, and each room's
 * givers by their coins (il, rl); the round's first gift is also sent as an effect (134 type 1, with the room it went to).
 * The round runs PK_SECONDS on the clock: its last seconds (7), then the result (8, the room with more coins wins) and the
 * punishment (9, with the MVP: the winning room's top giver, of either room on a draw; also sent as effect 134 type 2),
 * whose end (10) closes the PK; an anchor's close (111 status 12) tells both rooms (112 status 12, then 10).
 * Random match (17): the anchor waits, or is paired with one already waiting, who becomes the initiator (the reply,
 * 19 or 20, then goes as an invite's); 18 gives up; with no other anchor live the answer is 21 with cnt 0 (a miss), and
 * one left waiting RANDOM_SECONDS is told 21 with cnt -1 (timed out).
 * /pk/getMatcher lists the other live anchors and those waiting for a random match.
 */
public class AnchorApi implements Api {
    private final LocalServer server;
    /** Accounts allowed to open a voice room (canaudio). */
    public final Set<Long> canAudio = ConcurrentHashMap.newKeySet();
    /** Accounts asked to choose another nickname before going live (req_update_name). */
    public final Set<Long> renameRequired = ConcurrentHashMap.newKeySet();
    /** Each account's uploaded room cover. */
    public final Map<Long, String> covers = new ConcurrentHashMap<>();
    /**
     * PK rounds by round id: initiator, its room, receiver, its room, the coins each room had received when the round
     * began (-1 before), when it began (clock ms), its phase (0 running, 1 last seconds, 2 punishment), and the two scores.
     */
    private final Map<Long, long[]> pks = new ConcurrentHashMap<>();
    /** Each round's givers: their coins in the initiator's room and in the receiver's. */
    private final Map<Long, Map<Long, long[]>> givers = new ConcurrentHashMap<>();
    /** Anchors waiting for a random match: their rooms and since when (clock ms). */
    private final Map<Long, long[]> matching = new java.util.concurrent.ConcurrentSkipListMap<>();
    /** The PK rounds' clock (ms): real time; a test may hand it the looper's clock. */
    public volatile java.util.function.LongSupplier clock = System::currentTimeMillis;
    private java.util.concurrent.ScheduledExecutorService timer;
    private final java.util.concurrent.atomic.AtomicLong rounds = new java.util.concurrent.atomic.AtomicLong();
    /** The anchors whose PK settings switch (followPeerTrigger) is on. */
    public final Set<Long> followTrigger = ConcurrentHashMap.newKeySet();
    /** How long a PK round runs (s). */
    static final int PK_SECONDS = 300;
    /**
     * The round's last seconds (counted down, 7), the punishment after it (s), and how long a random match may wait (s);
     * the app is told a later time to give up on its own (randMatchTimeout), should the server's word not reach it.
     */
    static final int LAST_SECONDS = 10, PUNISH_SECONDS = 60, RANDOM_SECONDS = 300;
    /** When each room opened and closed (ms). */
    private final Map<Long, long[]> times = new ConcurrentHashMap<>();

    public AnchorApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.startsWith("/v1/onematch/")) return null; // 1v1 rooms: OvoApi
        if (path.equals("/v1/having/permission")) {
            if (me == null) return fail(-401, "please log in");
            return ok("canaudio", canAudio.contains(me.id) ? 1 : 0, "can1v1", 0,
                    "req_update_cover", covers.containsKey(me.id) ? 0 : 1, "req_update_name", renameRequired.contains(me.id) ? 1 : 0);
        }
        if (path.equals("/v1/anchorcover/cover/data")) {
            return ok("cover_url", me == null ? "" : covers.getOrDefault(me.id, ""));
        }
        if (path.equals("/v1/anchorcover/cover/upload")) {
            if (me == null) return fail(-401, "please log in");
            String url = p.get("url"); // the posted picture, stored by the upload host
            if (url == null) return fail(-1, "no picture");
            covers.put(me.id, url);
            return ok("url", url, "key", url);
        }
        if (path.equals("/pk/trigger/op")) { // type 2: the anchor's PK-list switch (followPeerTrigger), kept per anchor
            if (me == null) return fail(-401, "please log in");
            if (!"2".equals(p.get("type")) || !"0".equals(p.get("val")) && !"1".equals(p.get("val"))) return fail(-1, "no such switch");
            if ("1".equals(p.get("val"))) followTrigger.add(me.id);
            else followTrigger.remove(me.id);
            return ok();
        }
        if (path.equals("/user/remixuid")) { // the account's id in the stream rooms
            LocalServer.Account a = server.accounts.get(parseLong(p.get("source_id")));
            return a == null || !"1".equals(p.get("source")) ? fail(-1, "no such user") : ok("remix_uid", String.valueOf(server.user(a, null).get("remix_uid")));
        }
        if (path.equals("/pk/getMatcher")) {
            if (me == null) return fail(-401, "please log in");
            return matchers(me);
        }
        if (path.endsWith("/stream/new")) {
            LocalServer.Room r = server.openRoom(me.id, p.getOrDefault("content", ""));
            times.putIfAbsent(r.id, new long[]{System.currentTimeMillis(), 0});
            if ("1".equals(p.get("contact_type"))) server.part(ShellApi.class).audioRooms.add(r.id); // a voice room (LiveStartActivity)
            Map<String, Object> out = ok();
            out.putAll(server.live(r, me));
            out.put("rtmp_publish_url", "rtmp://127.0.0.1/live/" + r.streamId);
            out.put("is_first", false);
            out.put("roomID", r.id);
            out.put("srvIP", "room.example:" + server.room().getPort());
            return out;
        }
        if (path.endsWith("/stream/close") || path.endsWith("/stream/delete")) {
            LocalServer.Room r = server.openRoomOf(me);
            if (r != null) {
                server.closeRoom(r.id);
                closed(r.id);
            }
            return ok();
        }
        if (path.equals("/v1/live/close/info") || path.equals("/v1/audio/close/info")) {
            LocalServer.Room r = server.rooms.get(parseLong(p.get("room_id")));
            if (r == null) return fail(-1, "no such room");
            long[] t = times.getOrDefault(r.id, new long[]{System.currentTimeMillis(), 0});
            long end = r.open ? System.currentTimeMillis() : closed(r.id);
            Set<Object> visitors = ConcurrentHashMap.newKeySet();
            long likes = 0;
            for (Map<String, Object> f : server.room().received) {
                if (!Long.valueOf(r.id).equals(f.get("room")) || Long.valueOf(r.anchorId).equals(f.get("from"))) continue;
                visitors.add(f.get("from"));
                if (f.get("p") instanceof Number && ((Number) f.get("p")).intValue() == 3) likes++;
            }
            return ok("during", Math.max(1, (end - t[0]) / 1000), "visitor_count", visitors.size(), "like_count", likes,
                    "coupon_count", r.received);
        }
        return null;
    }

    /** A PK frame (111) from the anchor of roomId, relayed to both anchors of its round. */
    void onPk(RoomServer rooms, long roomId, long from, Map<String, Object> m) {
        LocalServer.Room room = server.rooms.get(roomId);
        if (room == null || room.anchorId != from) return; // only anchors play
        int status = (int) num(m.get("ps"));
        long round = num(m.get("r"));
        if (status == 17 || status == 18) { // random match: asked for or given up
            round = status == 17 ? random(room, m) : 0;
            if (round == 0) { // waiting, told none is live, or given up: only this anchor hears of it
                if (status == 18) matching.remove(from);
                else startTimer(rooms); // a wait that times out
                rooms.sendTo(roomId, from, LocalServer.map("p", 111, "i", from, "o", 1, "t", clock.getAsLong(), "m", m));
                return;
            }
        }
        if (status == 1) { // the invite: from this anchor in this room, to an anchor in an open room of theirs
            LocalServer.Room other = server.rooms.get(num(m.get("rr")));
            if (num(m.get("ii")) != from || num(m.get("ir")) != roomId || other == null || !other.open || other.anchorId != num(m.get("ri"))) return;
            round = rounds.incrementAndGet();
            pks.put(round, new long[]{from, roomId, other.anchorId, other.id, -1, -1, 0, 0, 0, 0});
        }
        long[] pk = pks.get(round);
        if (pk == null || from != pk[0] && from != pk[2]) { // a round the client no longer knows the id of (a random match's initiator)
            round = 0;
            for (Map.Entry<Long, long[]> e : pks.entrySet()) if (e.getValue()[0] == from || e.getValue()[2] == from) round = e.getKey();
            pk = pks.get(round);
            if (pk == null || status != 12) return;
        }
        if (status == 12) { // an anchor closes the PK: both rooms are told, and the round ends
            pks.remove(round);
            score(rooms, round, pk, 12, null);
            score(rooms, round, pk, 10, null);
            givers.remove(round);
            return;
        }
        LocalServer.Account initiator = server.accounts.get(pk[0]);
        m.put("r", round);
        m.put("in", initiator == null ? "" : initiator.name);
        m.put("ia", initiator == null ? "" : initiator.profile.getOrDefault("headurl", ""));
        Map<String, Object> out = LocalServer.map("p", 111, "i", from, "o", 1, "t", clock.getAsLong(), "m", m);
        rooms.sendTo(pk[1], pk[0], out);
        rooms.sendTo(pk[3], pk[2], out);
        if ((status == 4 || status == 19) && from == pk[2] && pk[4] < 0) { // the receiver accepts: the round begins at both rooms' takings so far
            pk[4] = server.rooms.get(pk[1]).received;
            pk[5] = server.rooms.get(pk[3]).received;
            pk[6] = clock.getAsLong();
            score(rooms, round, pk, 6, m);
            startTimer(rooms);
        } else if (status == 2 || status == 3 || status == 5 || status == 20) {
            pks.remove(round);
        }
    }

    /**
     * A random match asked for by the anchor of room (17): paired with an anchor already waiting in another open room,
     * who becomes the initiator; the round's id, or 0 when this anchor now waits, or is told no anchor is live (21, cnt 0).
     */
    private long random(LocalServer.Room room, Map<String, Object> m) {
        for (Map.Entry<Long, long[]> e : matching.entrySet()) {
            LocalServer.Room other = server.rooms.get(e.getValue()[0]);
            if (e.getKey() == room.anchorId || other == null || !other.open) continue;
            matching.remove(e.getKey());
            long round = rounds.incrementAndGet();
            pks.put(round, new long[]{other.anchorId, other.id, room.anchorId, room.id, -1, -1, 0, 0, 0, 0});
            m.putAll(LocalServer.map("ii", other.anchorId, "is", 1, "ir", other.id, "ri", room.anchorId, "rs", m.getOrDefault("is", 1), "rr", room.id));
            return round;
        }
        boolean live = false;
        for (LocalServer.Room r : server.rooms.values()) live |= r.open && r.anchorId != room.anchorId;
        if (live) matching.put(room.anchorId, new long[]{room.id, clock.getAsLong()});
        else m.putAll(LocalServer.map("ps", 21, "cnt", 0));
        return 0;
    }

    /** The anchors in open rooms other than me's, as the PK list shows them (PkAnchor; one in a PK can't be invited), and those waiting for a random match. */
    private Map<String, Object> matchers(LocalServer.Account me) {
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>(), waiting = new java.util.ArrayList<>();
        for (LocalServer.Room r : server.rooms.values()) {
            LocalServer.Account a = server.accounts.get(r.anchorId);
            if (!r.open || a == null || a.id == me.id) continue;
            boolean busy = false;
            for (long[] pk : pks.values()) busy |= pk[0] == a.id || pk[2] == a.id;
            Map<String, Object> anchor = LocalServer.map("AnchorId", a.id, "AnchorSource", 1, "Name", a.name, "Avatar", a.profile.getOrDefault("headurl", ""),
                    "room_id", r.id, "ErrTips", busy ? "in a PK" : "", "CoolDown", 0);
            list.add(anchor);
            if (matching.containsKey(a.id)) waiting.add(anchor);
        }
        return ok("msg", list, "matchers", waiting, "randMatchWait", 120, "randMatchTimeout", RANDOM_SECONDS + 60, "maskRandMatch", 0,
                "followPeerTrigger", followTrigger.contains(me.id) ? 1 : 0);
    }

    /** payer paid coins for a gift in roomId: a PK round it plays in counts the giver and sends both rooms the new score. */
    void onGiftPaid(RoomServer rooms, long roomId, long payer, long coins) {
        pks.forEach((round, pk) -> {
            if (pk[4] < 0 || pk[7] >= 2 || pk[1] != roomId && pk[3] != roomId) return;
            Map<Long, long[]> given = givers.computeIfAbsent(round, k -> new ConcurrentHashMap<>());
            if (given.isEmpty()) effect(rooms, pk, 1, roomId, payer); // the round's first gift
            given.computeIfAbsent(payer, k -> new long[2])[pk[1] == roomId ? 0 : 1] += coins;
            score(rooms, round, pk, 11, null);
        });
    }

    /** Runs the rounds' phases on the clock: the last seconds (7), the result (8) and punishment (9), its end (10). */
    private synchronized void startTimer(RoomServer rooms) {
        if (timer != null) return;
        timer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "pk-rounds");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(() -> {
            matching.forEach((anchor, wait) -> { // a random match none took up in time
                if (clock.getAsLong() - wait[1] < RANDOM_SECONDS * 1000L || !matching.remove(anchor, wait)) return;
                rooms.sendTo(wait[0], anchor, LocalServer.map("p", 111, "i", anchor, "o", 1, "t", clock.getAsLong(),
                        "m", LocalServer.map("ps", 21, "cnt", -1, "ii", anchor, "is", 1, "ir", wait[0])));
            });
            pks.forEach((round, pk) -> {
                if (pk[4] < 0) return;
                long at = clock.getAsLong() - pk[6];
                if (pk[7] == 0 && at >= (PK_SECONDS - LAST_SECONDS) * 1000L) {
                    pk[7] = 1;
                    score(rooms, round, pk, 7, null);
                }
                if (pk[7] == 1 && at >= PK_SECONDS * 1000L) {
                    pk[7] = 2;
                    score(rooms, round, pk, 8, null);
                    score(rooms, round, pk, 9, null);
                    long[] mvp = mvp(round, pk);
                    if (mvp != null) effect(rooms, pk, 2, mvp[1], mvp[0]);
                }
                if (pk[7] == 2 && at >= (PK_SECONDS + PUNISH_SECONDS) * 1000L) {
                    pks.remove(round);
                    score(rooms, round, pk, 10, null);
                    givers.remove(round);
                }
            });
        }, 100, 100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * The round's state (112) to both rooms: the two anchors, the coins each room received since it began (up to the
     * round's end), each room's givers, the seconds left of the round or its punishment, and from the end on the winner
     * (pr: 1 the initiator, 2 the receiver, 0 a draw) and the MVP (vu, vs).
     */
    private void score(RoomServer rooms, long round, long[] pk, int status, Map<String, Object> sent) {
        LocalServer.Account a = server.accounts.get(pk[0]), b = server.accounts.get(pk[2]);
        if (pk[7] < 2) { // the scores stand still from the round's end
            pk[8] = server.rooms.get(pk[1]).received - pk[4];
            pk[9] = server.rooms.get(pk[3]).received - pk[5];
        }
        long left = (pk[7] < 2 ? PK_SECONDS : PK_SECONDS + PUNISH_SECONDS) - (clock.getAsLong() - pk[6]) / 1000;
        Map<String, Object> m = LocalServer.map("ps", status, "r", round, "pl", Math.max(0, left), "ty", 3,
                "ii", pk[0], "is", sent == null ? 1 : sent.getOrDefault("is", 1), "ir", pk[1], "in", a.name, "ia", a.profile.getOrDefault("headurl", ""),
                "ip", pk[8], "iv", rooms.count(pk[1]),
                "ri", pk[2], "rs", sent == null ? 1 : sent.getOrDefault("rs", 1), "rr", pk[3], "rn", b.name, "ra", b.profile.getOrDefault("headurl", ""),
                "rp", pk[9], "rv", rooms.count(pk[3]), "pr", pk[7] < 2 ? 0 : pk[8] > pk[9] ? 1 : pk[9] > pk[8] ? 2 : 0,
                "il", ranks(round, 0), "rl", ranks(round, 1));
        long[] mvp = pk[7] < 2 ? null : mvp(round, pk);
        if (mvp != null) m.putAll(LocalServer.map("vu", mvp[0], "vs", 1));
        Map<String, Object> out = LocalServer.map("p", 112, "i", pk[0], "o", 1, "t", clock.getAsLong(), "m", m);
        rooms.push(pk[1], out);
        rooms.push(pk[3], out);
    }

    /** The givers in the round's initiator's room (side 0) or receiver's (1), most coins first, as the PK rank lists show them. */
    private java.util.List<Map<String, Object>> ranks(long round, int side) {
        java.util.List<Map.Entry<Long, long[]>> given = new java.util.ArrayList<>(givers.getOrDefault(round, Map.of()).entrySet());
        given.removeIf(e -> e.getValue()[side] == 0);
        given.sort((x, y) -> Long.compare(y.getValue()[side], x.getValue()[side]));
        java.util.List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map.Entry<Long, long[]> e : given) {
            LocalServer.Account a = server.accounts.get(e.getKey());
            out.add(LocalServer.map("i", e.getKey(), "s", 1, "av", a == null ? "" : a.profile.getOrDefault("headurl", "")));
        }
        return out;
    }

    /** An ended round's MVP and the room of its gifts: the winning room's top giver (on a draw, the top giver in either room); null with no gifts. */
    private long[] mvp(long round, long[] pk) {
        long[] best = null;
        long most = 0;
        for (Map.Entry<Long, long[]> e : givers.getOrDefault(round, Map.of()).entrySet()) {
            long[] c = e.getValue();
            int side = pk[8] > pk[9] ? 0 : pk[9] > pk[8] ? 1 : c[0] >= c[1] ? 0 : 1;
            if (c[side] > most) {
                most = c[side];
                best = new long[]{e.getKey(), side == 0 ? pk[1] : pk[3]};
            }
        }
        return best;
    }

    /** A PK effect (134) to both rooms: the round's first gift (type 1) or its MVP (2), by uid, in roomId. */
    private void effect(RoomServer rooms, long[] pk, int type, long roomId, long uid) {
        LocalServer.Account a = server.accounts.get(uid);
        Map<String, Object> out = LocalServer.map("p", 134, "i", uid, "o", 1, "t", clock.getAsLong(), "m", LocalServer.map("s", type, "tr", roomId,
                "d", uid, "o", 1, "u", LocalServer.map("n", a == null ? "" : a.name, "a", a == null ? "" : a.profile.getOrDefault("headurl", ""))));
        rooms.push(pk[1], out);
        rooms.push(pk[3], out);
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    /** The time the room closed, recorded on the first call. */
    private long closed(long roomId) {
        long[] t = times.computeIfAbsent(roomId, k -> new long[]{System.currentTimeMillis(), 0});
        if (t[1] == 0) t[1] = System.currentTimeMillis();
        return t[1];
    }
}
