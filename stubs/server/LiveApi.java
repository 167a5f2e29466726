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

    public LiveApi(LocalServer server) {
        this.server = server;
        barrages.put("b1", map("type", "b1", "n", "barrage", "p", 5, "h", "5 coins a barrage"));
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

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.equals("/v1/live/detail")) {
            long creator = parseLong(p.get("creator_id"));
            for (LocalServer.Room r : server.rooms.values()) {
                if (r.anchorId == creator && r.open) {
                    Map<String, Object> out = ok();
                    out.putAll(server.live(r, me));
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
            Set<String> mine = drawn.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
            List<Object> daily = new ArrayList<>();
            for (int i = 0; i < TASKS.length; i++) {
                String no = (String) TASKS[i][0];
                int count = 0;
                for (Map<String, Object> f : server.room().received)
                    if (Long.valueOf(me.id).equals(f.get("from")) && TASKS[i][1].equals(f.get("p"))) count++;
                int need = (int) TASKS[i][2];
                if (path.equals("/usertask/draw") && no.equals(p.get("issueno"))) {
                    if (count < need || !mine.add(no)) return fail(-1, "nothing to draw");
                    return ok();
                }
                int status = mine.contains(no) ? -1 : count >= need ? 2 : 1;
                daily.add(map("type", i + 1, "issueNo", no, "title", TASKS[i][3], "desc", "1 piece", "cycleType", 1,
                        "count", Math.min(count, need), "needCount", need, "rewardPiece", 1, "status", status));
            }
            if (path.equals("/usertask/draw")) return fail(-1, "no such task");
            return ok("dailyTasks", daily, "newbieTasks", List.of(), "pieceBalance", mine.size(), "piece4draw", 10, "neverreceiv", false);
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
            out.put("livetab", java.util.List.of(map("tabtype", "gift"))); // the room's bottom buttons: the gift panel
            out.put("activities", server.part(WebApi.class).roomActivities); // the room's promotions (web part)
            if (me != null) {
                out.put("balance", me.coins);
                out.put("package_coin", 0);
            }
            if (!r.open) out.put("room_status", map("status", 0));
            out.put("audio_info", map("audio_room_id", String.valueOf(r.id), "intro", intros.getOrDefault(r.id, ""), "UserId", r.anchorId, "UserSource", 1));
            return out;
        }
        return null;
    }
}
