// Stand-in server: the live-room (viewer side) answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A room's detail and the room-server address a client joins (live and 1v1 rooms). */
public class LiveApi implements Api {
    private final LocalServer server;
    /** Daily tasks: issue no, room-message type that counts, times needed, title. */
    private static final Object[][] TASKS = {{"comment", 1, 1, "Say something in a room"}, {"like", 3, 10, "Like a live ten times"},
            {"gift", 6, 1, "Send a gift"}};
    /** Voice-room notices (intros) by room, as their owners set them. */
    public final Map<Long, String> intros = new ConcurrentHashMap<>();
    /** Voice-room captions (titles) by room, as their owners changed them; the room's opening title until then. */
    public final Map<Long, String> captions = new ConcurrentHashMap<>();
    /** The task issues each user has drawn the reward of. */
    public final Map<Long, Set<String>> drawn = new ConcurrentHashMap<>();
    /** The barrage types on sale (the gift config's barrage_map): type -> entry, "p" the coins one barrage costs. */
    public final Map<String, Map<String, Object>> barrages = new java.util.LinkedHashMap<>();

    /** Each room's admins (user ids), as its anchor set them from the user card. */
    public final Map<Long, Set<Long>> managers = new ConcurrentHashMap<>();

    /** Whether the user is an admin of the room (the user card's "m"). */
    public boolean isManager(long roomId, long uid) {
        return managers.getOrDefault(roomId, Set.of()).contains(uid);
    }

    /** Each room's own web banner (the room entry's activity_other: pic_web_url, redirect_url), as the operator set it. */
    public final Map<Long, Map<String, Object>> banners = new ConcurrentHashMap<>();
    /** Voice-room seats by room: who sits on each of the nine seats (0: empty); seat 0 is the emcee's. */
    public final Map<Long, long[]> seats = new ConcurrentHashMap<>();
    /** The voice-room emojis (the config's express_effect), each with its frame animation; the dice (1) rolls a result. */
    public final List<Map<String, Object>> expressions = new ArrayList<>();

    /** The bottom buttons of an anchor's own room (tabtype: gift, PK, a game's entry such as crystal). */
    public final List<Map<String, Object>> anchorTabs = new java.util.concurrent.CopyOnWriteArrayList<>(List.of(map("tabtype", "gift"), map("tabtype", "PK")));

    /** The room widgets anchors place over their rooms (the config's live_pendant): text ("text_dec") and picture ("pattern_dec") ones. */
    public final Map<String, List<Map<String, Object>>> pendants = Map.of(
            "text_dec", List.of(map("id", 1, "s", 1, "p", "https://static.service.example/widget/text1.png")),
            "pattern_dec", List.of(map("id", 2, "s", 2, "p", "https://static.service.example/widget/pic2.png")));

    public LiveApi(LocalServer server) {
        this.server = server;
        barrages.put("b1", map("type", "b1", "n", "barrage", "p", 5, "h", "5 coins a barrage"));
        String[] names = {"dice", "wave"};
        for (int id = 1; id <= names.length; id++)
            expressions.add(map("gd", id, "gn", names[id - 1], "ig", "https://gift.cdn.example/express/icon/" + id + ".png", "ga", List.of(map("l", 1, "f", 3,
                    "r", "https://gift.cdn.example/express/frames/" + id + ".zip", "m", md5(GiftApi.frames(3)), "s", 1))));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> info(long uid) {
        LocalServer.Account a = server.accounts.get(uid);
        return map("i", uid, "or", 1, "n", a == null ? "" : a.name, "a", "", "l", a == null ? 1 : a.spent / 100 + 1);
    }

    private static Map<String, Object> frame(int type, long uid, Map<String, Object> content) {
        long now = System.currentTimeMillis();
        return map("p", type, "i", uid, "o", 1, "t", now, "d", now, "m", content);
    }

    /** The whole seat list (room message 211). */
    private Map<String, Object> seatList(long[] seat) {
        List<Object> ms = new ArrayList<>();
        for (long id : seat) ms.add(id == 0 ? null : map("m", 0, "d", id, "s", 1, "u", info(id), "c", 0));
        return frame(211, 0, map("ms", ms));
    }

    /** A client joining a voice room with seats taken is sent the seat list. */
    public void onJoin(RoomServer rs, long roomId, long uid) {
        long[] seat = seats.get(roomId);
        if (seat != null && java.util.Arrays.stream(seat).anyMatch(id -> id != 0)) rs.sendTo(roomId, uid, seatList(seat));
    }

    /**
     * Voice-room seat and emoji messages ("i" the seat): 203 from the room's owner for seat 0, or from a seated user, takes
     * that seat; 203 naming another user ("u") from the emcee or owner seats that user; any other 203 is a request, passed to
     * the emcee ("i" -1: any seat, the first free one when granted). 204 leaves a seat (the emcee or owner may clear any). Each change sends the seat list (211) to the room.
     * 208 (its "i" the emoji) from a seated user is shown to the whole room, the dice with a rolled number.
     */
    public void onAudioMic(RoomServer rs, int type, long roomId, long uid, Map<String, Object> m) {
        LocalServer.Room r = server.rooms.get(roomId);
        long[] seat = seats.computeIfAbsent(roomId, k -> new long[9]);
        int pos = m.get("i") instanceof Number ? ((Number) m.get("i")).intValue() : -1;
        long target = m.get("u") instanceof Number ? ((Number) m.get("u")).longValue() : 0;
        boolean emcee = seat[0] == uid || r != null && r.anchorId == uid;
        int mine = -1;
        for (int i = 0; i < seat.length; i++) if (seat[i] == uid) mine = i;
        if (type == 208) {
            if (mine == -1) return;
            String roll = String.valueOf(1 + server.random.nextInt(6));
            rs.push(roomId, frame(208, uid, pos == 1 ? map("i", pos, "m", "rolled " + roll, "p", "https://gift.cdn.example/express/dice/" + roll + ".png", "u", info(uid))
                    : map("i", pos, "u", info(uid))));
            return;
        }
        if (pos < -1 || pos >= seat.length || type == 204 && pos < 0) return;
        synchronized (seat) {
            if (type == 204) {
                if (seat[pos] == 0 || seat[pos] != uid && !emcee) return;
                seat[pos] = 0;
            } else if (target != 0 && target != uid) {
                for (int i = 1; pos == -1 && i < seat.length; i++) if (seat[i] == 0) pos = i; // any seat: the first free one
                if (!emcee || pos < 0 || seat[pos] != 0) return;
                for (int i = 0; i < seat.length; i++) if (seat[i] == target) seat[i] = 0;
                seat[pos] = target;
            } else if (pos == 0 ? r != null && r.anchorId == uid && seat[0] == 0 : pos > 0 && mine != -1 && seat[pos] == 0) {
                if (mine != -1) seat[mine] = 0;
                seat[pos] = uid;
            } else {
                if (seat[0] != 0 && mine == -1) rs.sendTo(roomId, seat[0], frame(203, uid, map("i", pos, "u", uid, "s", 1, "us", info(uid), "t", 20, "r", true)));
                return;
            }
        }
        rs.push(roomId, seatList(seat));
    }

    /** A barrage (room message 24) is paid from the sender's balance at its type's price (no type: the free "on" barrage); false (nothing taken) when short or unknown. */
    public boolean payBarrage(long uid, Object type) {
        Map<String, Object> b = type == null ? map("p", 0) : barrages.get(type);
        synchronized (server) {
            LocalServer.Account a = server.accounts.get(uid);
            long price = b == null ? Long.MAX_VALUE : ((Number) b.get("p")).longValue();
            if (a == null || a.coins < price) return false;
            a.coins -= price;
            return true;
        }
    }

    /** The accounts a test makes inspectors (inspect mode's actions), and the warnings they gave each anchor. */
    public final Set<Long> inspectors = ConcurrentHashMap.newKeySet();
    public final Map<Long, Integer> warnings = new ConcurrentHashMap<>();

    /** The account's daily tasks with the progress the room server saw: status 1 under way, 2 a reward to claim, -1 claimed. */
    List<Map<String, Object>> dailyTasks(LocalServer.Account me) {
        Set<String> mine = drawn.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        List<Map<String, Object>> daily = new ArrayList<>();
        for (int i = 0; i < TASKS.length; i++) {
            String no = (String) TASKS[i][0];
            int count = 0;
            for (Map<String, Object> f : server.room().received)
                if (Long.valueOf(me.id).equals(f.get("from")) && TASKS[i][1].equals(f.get("p"))) count++;
            int need = (int) TASKS[i][2];
            int status = mine.contains(no) ? -1 : count >= need ? 2 : 1;
            daily.add(map("type", i + 1, "issueNo", no, "title", TASKS[i][3], "desc", "1 piece", "cycleType", 1,
                    "count", Math.min(count, need), "needCount", need, "rewardPiece", 1, "status", status));
        }
        return daily;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.equals("/user/query")) { // whether the caller follows the account asked about
            LocalServer.Account a = server.accounts.get(parseLong(p.get("query_source_id")));
            return a == null ? fail(-1, "no such user") : ok("is_follow", me != null && me.follows.contains(a.id));
        }
        if (path.equals("/user/avatar")) { // each listed account ("id_source") with its avatar, through the room's "avatar" template
            List<Object> list = new ArrayList<>();
            for (String id : p.getOrDefault("ids", "").split(",")) {
                LocalServer.Account a = server.accounts.get(parseLong(id.split("_")[0]));
                if (a != null) list.add(map("i", a.id, "s", 1, "a", a.profile.getOrDefault("headurl", ""), "t", "avatar"));
            }
            return ok("a", list);
        }
        if (path.equals("/v1/inspect/list")) return ok("data", List.of(map("title", "warn the anchor", "url", "/v1/inspect/warn"),
                map("title", "close the room", "url", "/v1/inspect/close")));
        if (path.equals("/v1/inspect/warn") || path.equals("/v1/inspect/close")) {
            if (me == null || !inspectors.contains(me.id)) return fail(-403, "inspectors only");
            long anchor = parseLong(p.get("anchor_id"));
            LocalServer.Room r = server.openRoomOf(server.accounts.get(anchor));
            if (path.endsWith("/warn")) {
                if (!server.accounts.containsKey(anchor)) return fail(-1, "no such anchor");
                warnings.merge(anchor, 1, Integer::sum);
                return ok();
            }
            if (r == null) return fail(-1500, "the live has ended");
            server.closeRoom(r.id); // and its viewers and anchor are told
            server.room().push(r.id, frame(12, anchor, map("m", "the room was closed by an inspector")));
            return ok();
        }
        if (path.equals("/v1/live/detail")) {
            long creator = parseLong(p.get("creator_id"));
            for (LocalServer.Room r : server.rooms.values()) {
                if (r.anchorId == creator && r.open) {
                    Map<String, Object> out = ok();
                    out.putAll(server.live(r, me));
                    out.put("hdl_live_url", server.part(ShellApi.class).pullUrl(r)); // where its stream is pulled from
                    // the share info the room's share page sends: the room's page, its title, the anchor's caption
                    out.put("share", map("url", "https://static.service.example/live/" + r.id, "title", r.title,
                            "caption", server.accounts.get(r.anchorId).name + " is live", "imageUrl", ""));
                    return out;
                }
            }
            return fail(-1500, "the live has ended");
        }
        if (path.equals("/v1/live/hot/topn")) {
            // the open rooms ranked by the coins they received (then by age); position N is the Nth
            List<LocalServer.Room> open = new ArrayList<>();
            for (LocalServer.Room r : server.rooms.values()) if (r.open) open.add(r);
            open.sort(Comparator.comparingLong((LocalServer.Room r) -> -r.received).thenComparingLong(r -> r.id));
            int pos = (int) parseLong(p.get("position"));
            if (pos < 1 || pos > open.size()) return fail(-1, "no such position");
            return ok("anchor_id", String.valueOf(open.get(pos - 1).anchorId));
        }
        if (path.equals("/v1/live/stream/ad/list")) {
            // recommended lives: the open rooms but the one being left
            long leaving = parseLong(p.get("room_id"));
            List<Object> feeds = new ArrayList<>();
            for (LocalServer.Room r : server.rooms.values())
                if (r.open && r.id != leaving && server.accounts.containsKey(r.anchorId)) feeds.add(server.live(r, me));
            return ok("feeds", feeds);
        }
        if (path.equals("/liveroom/utility/hotwords")) {
            // quick-chat labels: the room's comments, most said first
            long roomId = parseLong(p.get("room_id"));
            Map<String, Integer> said = new java.util.HashMap<>();
            for (Map<String, Object> f : server.room().received)
                if (Long.valueOf(roomId).equals(f.get("room")) && Integer.valueOf(1).equals(f.get("p")) && f.get("m") instanceof Map
                        && ((Map<?, ?>) f.get("m")).get("c") instanceof String) said.merge((String) ((Map<?, ?>) f.get("m")).get("c"), 1, Integer::sum);
            List<String> words = new ArrayList<>(said.keySet());
            words.sort(Comparator.comparing((String w) -> -said.get(w)));
            return ok("data", words.subList(0, Math.min(words.size(), 6)), "more", List.of());
        }
        if (path.equals("/user/expr")) {
            // experience: coins a user spent on gifts, coins an anchor's rooms received; every 100 a level
            LocalServer.Account a = server.accounts.get(parseLong(p.get("user_id")));
            if (a == null) return fail(-1, "no such user");
            long received = 0;
            for (LocalServer.Room r : server.rooms.values()) if (r.anchorId == a.id) received += r.received;
            long level = a.spent / 100 + 1, anchorLevel = received / 100 + 1;
            return ok("l", level, "e", a.spent, "a", level * 100, "la", anchorLevel, "ea", received, "eb", anchorLevel * 100,
                    "upriv", List.of(), "apriv", List.of(), "gift_level", List.of());
        }
        if (path.equals("/usertask/list") || path.equals("/usertask/draw")) {
            if (me == null) return fail(-401, "please log in");
            List<Map<String, Object>> daily = dailyTasks(me);
            if (path.equals("/usertask/draw")) {
                for (Map<String, Object> t : daily)
                    if (t.get("issueNo").equals(p.get("issueno")))
                        return Integer.valueOf(2).equals(t.get("status")) && drawn.get(me.id).add(p.get("issueno")) ? ok() : fail(-1, "nothing to draw");
                return fail(-1, "no such task");
            }
            return ok("dailyTasks", daily, "newbieTasks", List.of(), "pieceBalance", drawn.get(me.id).size(), "piece4draw", 10, "neverreceiv", false);
        }
        if (path.startsWith("/express/frames/") && path.endsWith(".zip")) { // a voice-room emoji's frames
            long id = parseLong(path.substring("/express/frames/".length(), path.length() - 4));
            return id < 1 || id > expressions.size() ? fail(-404, "no such file") : map(LocalServer.FILE, GiftApi.frames(3));
        }
        if (path.equals("/user/manager/add") || path.equals("/user/manager/cancel") || path.equals("/user/manager/list")) {
            // the room's anchor makes a user an admin (m_uid) or takes the role back (cm_uid); the list shows the room's admins
            LocalServer.Room r = server.rooms.get(parseLong(p.get("rid")));
            if (r == null || me == null || r.anchorId != me.id) return fail(-1, "only the room's anchor may set admins");
            Set<Long> mine = managers.computeIfAbsent(r.id, k -> ConcurrentHashMap.newKeySet());
            if (path.endsWith("/list")) {
                List<Object> list = new ArrayList<>();
                for (long id : mine) if (server.accounts.containsKey(id)) list.add(server.user(server.accounts.get(id), me));
                return ok("managers", list);
            }
            long uid = parseLong(p.get(path.endsWith("/add") ? "m_uid" : "cm_uid"));
            if (!server.accounts.containsKey(uid) || uid == me.id) return fail(-1, "no such user");
            if (path.endsWith("/add")) mine.add(uid);
            else mine.remove(uid);
            return ok();
        }
        if (path.equals("/audio/room/intro/modify")) {
            LocalServer.Room r = server.rooms.get(parseLong(p.get("room_id")));
            if (r == null || me == null || r.anchorId != me.id) return fail(-1, "only the room's owner may change it");
            (("title".equals(p.get("type"))) ? captions : intros).put(r.id, p.getOrDefault("intro", "")); // the text comes as "intro" for both
            return ok();
        }
        if (path.equals("/user/emcee/list")) {
            // a voice room's card: its title and cover, and its emcee, the room's owner
            LocalServer.Room r = server.rooms.get(parseLong(p.get("room_id")));
            if (r == null) return fail(-1500, "the live has ended");
            LocalServer.Account owner = server.accounts.get(r.anchorId);
            return ok("content", captions.getOrDefault(r.id, r.title), "cover", "", "e", List.of(map("s_id", owner.id, "p_id", owner.id, "s", 1, "n", owner.name, "a", "")));
        }
        if (path.equals("/select") || path.equals("/create")) {
            LocalServer.Room r = path.equals("/create") ? server.openRoomOf(me) : server.rooms.get(parseLong(p.get("room_id")));
            if (r == null) return fail(-1500, "the live has ended");
            Map<String, Object> out = ok("roomID", r.id, "srvIP", "room.example:" + server.room().getPort(), "title", captions.getOrDefault(r.id, r.title));
            out.put("livetab", path.equals("/create") ? anchorTabs // the room's bottom buttons: the gift panel and the menu (task),
                    : java.util.List.of(map("tabtype", "gift"), map("tabtype", "task"))); // in the anchor's own room the gift panel, the PK entry (and those an operator adds)
            out.put("activities", server.part(WebApi.class).roomActivities); // the room's promotions (web part)
            out.putAll(server.part(GiftApi.class).wishInfo(r.anchorId)); // the anchor's wish
            if (banners.containsKey(r.id)) out.put("activity_other", banners.get(r.id));
            if (me != null) {
                out.putAll(server.part(GiftApi.class).roomOffers(me)); // the first-recharge or gift-package popup
                out.put("balance", me.coins);
                out.put("package_coin", 0);
            }
            if (!r.open) out.put("room_status", map("status", 0));
            out.put("template", map("avatar", "$")); // the online users' avatars (/user/avatar) name it
            out.put("audio_info", map("audio_room_id", String.valueOf(r.id), "intro", intros.getOrDefault(r.id, ""), "UserId", r.anchorId, "UserSource", 1));
            return out;
        }
        return null;
    }
}
