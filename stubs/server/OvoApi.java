// Stand-in server: the one-to-one video call answers of the app's HTTP API, and the call signalling of the 1v1 room socket (/access1v1).
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-to-one calls: 1v1 anchors (price, cover, call-on-hold, own room while online, show video), the anchor list and its popup,
 * call checks against the caller's balance, calls rung through the room socket and billed per
 * started minute from the balance LocalServer keeps, grades, reports and the weekly charm rank
 * (the coins an anchor earned from calls).
 */
public class OvoApi implements Api {

    /** An account with the 1v1 privilege. roomId is its open 1v1 room while it is online, else 0. */
    public static final class Anchor {
        public final long uid;
        public int price, audioPrice;
        public long roomId, charm;
        public String showVideo = "", preview = "";
        /** The show video's review state, as the app's OvoConfig reads it: 2 in review, 4 passed (shown to callers). */
        public int showVideoStatus = 4;
        /** The cover the anchor uploaded (shown for her in the 1v1 list), or "". */
        public String cover = "";
        /** Whether calls are held for her while she is away (call-on-hold switch). */
        public boolean callOnHold;

        Anchor(long uid, int price) {
            this.uid = uid;
            this.price = price;
            this.audioPrice = price / 2;
        }
    }

    /** A call in a 1v1 room: rung (state 2) until the callee accepts, then on (state 3) from {@code start}. */
    public static final class Call {
        public final long round, roomId, anchorId, userId;
        public final int callType;
        public int state = 2;
        public long start, paid;

        Call(long round, long roomId, long anchorId, long userId, int callType) {
            this.round = round;
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.userId = userId;
            this.callType = callType;
        }
    }

    private final LocalServer server;
    /** The prices per minute an anchor may pick for her calls. */
    public final List<String> priceRange = new CopyOnWriteArrayList<>(List.of("10", "20", "30", "50"));
    /** The 1v1 list's start-up popup picture (null: none). */
    public volatile String popupUrl;
    public final Map<Long, Anchor> anchors = new ConcurrentHashMap<>();
    /** Open calls by room. */
    public final Map<Long, Call> calls = new ConcurrentHashMap<>();
    /** Ended calls, oldest first: {round, user, anchor, seconds, paid}. */
    public final List<Map<String, Object>> ended = new CopyOnWriteArrayList<>();
    /** Grades (user/mark) and reports (user/report) as sent. */
    public final List<Map<String, String>> marks = new CopyOnWriteArrayList<>(), reports = new CopyOnWriteArrayList<>();
    /** System calls a user turned down (fakecall/hangup): {user, anchor}. */
    public final List<Map<String, Object>> fakeCallsHungUp = new CopyOnWriteArrayList<>();
    /** Free video-call cards by account: a card pays a call's first minute. */
    public final Map<Long, Integer> freeCards = new ConcurrentHashMap<>();
    /** The messages a caller may leave for an offline anchor, and the ones left: {from, anchor, message}. */
    public final List<String> leaveMessages = new CopyOnWriteArrayList<>(List.of("call me when you are online", "I will be back tonight"));
    public final List<Map<String, Object>> messagesLeft = new CopyOnWriteArrayList<>();
    /** Recorded voices by account and kind ("voice_label": the 1v1 voice intro, "voice_hit_on": accost voices), as the app's VoiceRecord JSON. */
    public final Map<String, List<Map<String, Object>>> voices = new ConcurrentHashMap<>();
    /** The sample lines offered for reading a voice intro aloud. */
    public final List<String> voiceSamples = new CopyOnWriteArrayList<>(List.of("Hello, nice to meet you", "Call me tonight"));
    private long nextVoice = 1;
    /** Calls an anchor offered a user from chat, as checked: {anchor, user, price}. */
    public final List<Map<String, Object>> invites = new CopyOnWriteArrayList<>();
    /** The anchor last recommended to each account. */
    private final Map<Long, Long> recommended = new ConcurrentHashMap<>();
    private long nextRound = 1;
    /** The grade labels offered for each star, 1 to 5. */
    public static final List<List<String>> MARK_LABELS = List.of(List.of("rude"), List.of("silent"), List.of("ok"), List.of("friendly"), List.of("friendly", "fun"));

    public OvoApi(LocalServer server) {
        this.server = server;
    }

    /** Gives the account the 1v1 privilege at the given price per minute. */
    public Anchor addAnchor(LocalServer.Account a, int price) {
        Anchor anchor = new Anchor(a.id, price);
        anchors.put(a.id, anchor);
        return anchor;
    }

    /** A video the account delivered as its show video (as_auth_video): an anchor's new show video, in review. */
    public void showVideoDelivered(LocalServer.Account me, String url) {
        Anchor a = anchors.get(me.id);
        if (a == null) return;
        a.showVideo = url;
        a.showVideoStatus = 2;
    }

    /** The anchor goes online: its 1v1 room opens. */
    public Anchor online(Anchor anchor) {
        anchor.roomId = server.openRoom(anchor.uid, "1v1").id;
        return anchor;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.matches("/im/voice_(label|hit_on)/(conf|list|add|del)")) return voice(path, p, me);
        if (!path.startsWith("/v1/onematch/")) return null;
        switch (path.substring("/v1/onematch/".length())) {
            case "list_v2": {
                List<Object> list = new ArrayList<>();
                if (parseLong(p.getOrDefault("page", "1")) <= 1) {
                    for (Anchor a : anchors.values()) if (a.roomId > 0 && (me == null || a.uid != me.id)) list.add(ovo(a, me));
                }
                return ok("objects", list, "has_more", false);
            }
            case "anchor/info": {
                Anchor a = anchors.get(parseLong(p.get("user_id")));
                if (a == null) return ok("privilege", 0, "room_id", 0);
                Map<String, Object> out = ok();
                out.putAll(ovo(a, me));
                out.put("privilege", 1);
                out.put("call_on_hold", a.callOnHold ? 1 : 0);
                int cards = me == null ? 0 : freeCards.getOrDefault(me.id, 0);
                out.put("call", map("show_call", 1, "can_free", cards > 0 ? 1 : 0, "card_num", cards));
                ImApi im = server.part(ImApi.class);
                int notes = me == null ? 0 : im.messageCards.getOrDefault(me.id, 0); // free message cards, which ImApi's check takes
                out.put("chat", map("show_chat", 1, "can_free", notes > 0 ? 1 : 0, "card_num", notes));
                if (me != null) { // say hi once: the entry shows until this user has accosted the anchor
                    int hits = im.accostCards.getOrDefault(me.id, 0);
                    out.put("hit_on", map("show_hit_on", im.accosted(me.id, a.uid) ? 0 : 1, "can_free", hits > 0 ? 1 : 0, "card_num", hits));
                }
                return out;
            }
            case "call/valid": {
                if (me == null) return fail(-401, "please log in");
                Anchor a = anchors.get(parseLong(p.get("query_source_id")));
                if (a == null) return fail(-1, "not a 1v1 anchor");
                if (a.roomId == 0) return fail(-1, "the anchor is offline");
                int cards = freeCards.getOrDefault(me.id, 0);
                if (me.coins < a.price && cards == 0) return fail(-8, "balance not enough");
                return ok("data", map("room_id", a.roomId, "price", a.price, "can_free", cards > 0 ? 1 : 0,
                        "free_desc", cards > 0 ? "free call cards: " + cards : "", "ignore_popup", 0));
            }
            case "invite_call/valid": { // an anchor invites a user to a call at her price
                if (me == null) return fail(-401, "please log in");
                Anchor a = anchors.get(me.id);
                if (a == null) return fail(-509, "not a 1v1 anchor");
                LocalServer.Account user = server.accounts.get(parseLong(p.get("query_source_id")));
                if (user == null) return fail(-1, "no such user");
                invites.add(map("anchor", a.uid, "user", user.id, "price", a.price));
                return ok("data", map("msg_downgrade", 0, "price", a.price, "price_desc", a.price + "钻石/分钟"));
            }
            case "recommend": { // the online anchors free to call, one a request, in turn
                Anchor next = null, first = null;
                long last = me == null ? 0 : recommended.getOrDefault(me.id, 0L);
                for (Anchor a : anchors.values()) {
                    if (a.roomId > 0 && (me == null || a.uid != me.id) && !busy(a)) {
                        if (first == null || a.uid < first.uid) first = a;
                        if (a.uid > last && (next == null || a.uid < next.uid)) next = a;
                    }
                }
                if (next == null) next = first;
                if (next != null && me != null) recommended.put(me.id, next.uid);
                return ok("recommend_list", next == null ? null : ovo(next, me), "stream_type", 0, "popup_ts", 10);
            }
            case "marklabel": {
                Map<String, Object> labels = new java.util.LinkedHashMap<>();
                for (int star = 1; star <= 5; star++) labels.put(String.valueOf(star), MARK_LABELS.get(star - 1));
                return ok("data", labels);
            }
            case "select1v1": { // a 1v1 room's socket address, its anchor and the caller's balance and free cards
                LocalServer.Room r = server.rooms.get(parseLong(p.get("room_id")));
                if (r == null || !r.open) return fail(-1500, "the live has ended");
                LocalServer.Account acc = server.accounts.get(r.anchorId);
                Anchor a = anchors.get(r.anchorId);
                Map<String, Object> out = ok("roomID", r.id, "srvIP", "room.example:" + server.room().getPort(), "title", r.title,
                        "freeCardCnt", me == null ? 0 : freeCards.getOrDefault(me.id, 0), "allowFreeCard", true);
                if (acc != null) out.put("anchor_info", map("remix_uid", acc.id, "user_id", acc.id, "source", 1, "name", acc.name, "avatar", "",
                        "price", a == null ? 0 : a.price, "audio_price", a == null ? 0 : a.audioPrice));
                if (me != null) {
                    out.put("balance", me.coins);
                    out.put("package_coin", 0);
                }
                return out;
            }
            case "anchor/prepare4date": {
                Anchor a = me == null ? null : anchors.get(me.id);
                return ok("data1v1", map("cover", a != null && !a.cover.isEmpty() ? a.cover : "https://static.service.example/cover/" + (me == null ? 0 : me.id) + ".jpg", "tips", "",
                        "income", a == null ? 0 : a.charm, "my_price", a == null ? 0 : a.price, "price_range", priceRange, "allow_free_card", false,
                        "permission_req", a == null ? map("txt", "apply for the 1v1 privilege", "rdt_url", "") : null,
                        "show_video", a == null || a.showVideo.isEmpty() ? null : map("vurl", a.showVideo, "preview", a.preview, "st", a.showVideoStatus)));
            }
            case "popup_window":
                return ok("popupwindow", popupUrl == null ? null : map("popup_url", popupUrl));
            case "modify/price": // a new price for her video calls, one of the range
            case "anchor/cover/upload": // her cover picture, stored by the upload (its URL)
            case "scattered/video": // her show video deleted
            case "call_on_hold/switch": {
                Anchor a = me == null ? null : anchors.get(me.id);
                if (a == null) return fail(-509, "no 1v1 privilege");
                if (path.endsWith("/price")) {
                    if (!"0".equals(p.get("type")) || !priceRange.contains(p.get("val"))) return fail(-1, "no such price");
                    a.price = Integer.parseInt(p.get("val"));
                } else if (path.endsWith("/upload")) {
                    if (p.get("url") == null) return fail(-1, "no picture");
                    a.cover = p.get("url");
                    return ok("url", a.cover);
                } else if (path.endsWith("/video")) {
                    if (!"del".equals(p.get("action"))) return fail(-1, "no such action");
                    a.showVideo = a.preview = "";
                } else {
                    a.callOnHold = "1".equals(p.get("call_on_hold"));
                }
                return ok();
            }
            case "create1v1": {
                Anchor a = me == null ? null : anchors.get(me.id);
                if (a == null) return fail(-509, "no 1v1 privilege");
                online(a);
                return ok("roomID", a.roomId, "srvIP", "room.example:" + server.room().getPort());
            }
            case "close1v1":
            case "stream/close": {
                Anchor a = me == null ? null : anchors.get(me.id);
                if (a != null && a.roomId > 0 && !calls.containsKey(a.roomId)) {
                    server.closeRoom(a.roomId);
                    a.roomId = 0;
                }
                return ok();
            }
            case "stream/new": {
                Anchor a = me == null ? null : anchors.get(me.id);
                if (a == null || a.roomId == 0) return fail(-1, "the 1v1 room is not open");
                return ok("publish_url", "rtmp://127.0.0.1/1v1/" + a.roomId, "stream_id", "ovo_" + a.roomId, "profit", a.charm, "view", 0, "date", ended.size());
            }
            case "leave_message/info": {
                LocalServer.Account anchor = server.accounts.get(parseLong(p.get("anchor_source_id")));
                if (anchor == null || !anchors.containsKey(anchor.id)) return fail(-1, "not a 1v1 anchor");
                return ok("anchor_avatar", "", "anchor_message", "Leave a message for " + anchor.name,
                        "is_follow", me != null && me.follows.contains(anchor.id), "user_message", leaveMessages);
            }
            case "leave_message/send": {
                LocalServer.Account anchor = server.accounts.get(parseLong(p.get("anchor_source_id")));
                if (me == null || anchor == null || !anchors.containsKey(anchor.id)) return fail(-1, "not a 1v1 anchor");
                messagesLeft.add(map("from", me.id, "anchor", anchor.id, "message", p.getOrDefault("message", "")));
                return ok();
            }
            case "anchor/recommend": { // other online anchors free to call, after a call that failed
                List<Object> list = new ArrayList<>();
                for (Anchor a : anchors.values()) {
                    if (a.roomId > 0 && (me == null || a.uid != me.id) && !busy(a)) {
                        list.add(map("author", server.user(server.accounts.get(a.uid), me), "price", a.price, "audio_price", a.audioPrice, "label", ""));
                    }
                }
                return ok("recommend_list", list, "popup_ts", 600);
            }
            case "fakecall/hangup": { // the user turned down a call the system put through from an anchor
                LocalServer.Account anchor = server.accounts.get(parseLong(p.get("query_source_id")));
                if (me == null || anchor == null || !anchors.containsKey(anchor.id)) return fail(-1, "not a 1v1 anchor");
                fakeCallsHungUp.add(map("user", me.id, "anchor", anchor.id));
                return ok();
            }
            case "user/mark":
                marks.add(p);
                return ok();
            case "user/report":
                reports.add(p);
                return ok();
            case "charm/rank/week": {
                List<Object> list = new ArrayList<>();
                if (parseLong(p.getOrDefault("page", "1")) <= 1) {
                    List<Anchor> sorted = new ArrayList<>(anchors.values());
                    sorted.sort((x, y) -> Long.compare(y.charm, x.charm));
                    for (int i = 0; i < sorted.size(); i++) list.add(rank(sorted.get(i), i + 1));
                }
                return ok("f", list);
            }
            case "charm/myrank/week": {
                Anchor mine = me == null ? null : anchors.get(me.id);
                if (mine == null) return ok("m", null);
                int r = 1;
                for (Anchor a : anchors.values()) if (a.charm > mine.charm) r++;
                return ok("m", rank(mine, r));
            }
            default:
                return null;
        }
    }

    /** My recorded voices: listed, added from an uploaded file's key (in review until checked; a new voice intro replaces the old), deleted. */
    private synchronized Map<String, Object> voice(String path, Map<String, String> p, LocalServer.Account me) {
        String[] part = path.split("/");
        if (part[3].equals("conf")) {
            return ok("my_voice_label_conf", map("start_tips", "Read a line aloud for your callers", "empty_tips", "No voice intro yet",
                    "sentences", map("title", "Read this", "contents", voiceSamples)));
        }
        if (me == null) return fail(-401, "please log in");
        List<Map<String, Object>> mine = voices.computeIfAbsent(me.id + ":" + part[2], k -> new CopyOnWriteArrayList<>());
        switch (part[3]) {
            case "add": {
                String key = p.getOrDefault("voice_key", "");
                if (!server.upload.files.containsKey(key)) return fail(-1, "no such uploaded file");
                if (part[2].equals("voice_label")) mine.clear();
                mine.add(map("id", nextVoice++, "duration", parseLong(p.get("duration")), "created_at", System.currentTimeMillis() / 1000,
                        "status", 1, "voice_url", server.upload.url(key)));
                return ok();
            }
            case "del":
                mine.removeIf(v -> String.valueOf(v.get("id")).equals(p.get("id")));
                return ok();
            default:
                return ok("objects", mine);
        }
    }

    private boolean busy(Anchor a) {
        return calls.containsKey(a.roomId);
    }

    /** The anchor as the app's Ovo JSON. */
    private Map<String, Object> ovo(Anchor a, LocalServer.Account viewer) {
        String shown = a.showVideoStatus == 4 ? a.showVideo : "";
        Map<String, Object> author = server.user(server.accounts.get(a.uid), viewer);
        if (!a.cover.isEmpty()) author.put("headurl", a.cover); // the list shows her by her cover
        return map("room_id", a.roomId, "price", a.price, "free_cnt", viewer == null ? 0 : freeCards.getOrDefault(viewer.id, 0), "audio_price", a.audioPrice, "is1v1", 1,
                "status", a.roomId == 0 ? 0 : busy(a) ? 2 : 1, "jump_type", shown.isEmpty() ? 1 : 2,
                "show_video", shown, "preview", a.preview, "author", author);
    }

    private Map<String, Object> rank(Anchor a, int rank) {
        LocalServer.Account acc = server.accounts.get(a.uid);
        return map("p", a.uid, "b", a.uid, "s", 1, "n", acc == null ? "" : acc.name, "a", "", "c", a.charm, "r", rank, "u", 0);
    }

    // ---- the 1v1 room socket: call signalling (message 121 in, 122 out) ----

    /** A dial request (content of a 121 frame) from uid in the 1v1 room. */
    synchronized void onDial(RoomServer room, long roomId, long uid, Map<String, Object> m) {
        int type = num(m.get("p"));
        LocalServer.Room r = server.rooms.get(roomId);
        if (r == null) return;
        Call call = calls.get(roomId);
        switch (type) {
            case 1: { // a user dials the room's anchor
                if (uid == r.anchorId) return;
                if (call != null) {
                    room.sendTo(roomId, uid, dial(uid, map("p", 4, "z", "the anchor is busy")));
                    return;
                }
                call = new Call(nextRound++, roomId, r.anchorId, uid, Math.max(1, num(m.get("t"))));
                calls.put(roomId, call);
                ring(room, call);
                return;
            }
            case 3: // the anchor accepts
            case 6: // the user accepts
                if (call != null && call.state == 2) connect(room, call);
                return;
            case 2: // either side hangs up
                if (call != null) hangUp(room, call, uid);
                return;
            case 999:
                room.sendTo(roomId, uid, dial(uid, map("p", 999, "j", call == null ? 0 : call.state)));
                return;
            default:
        }
    }

    /** The anchor of the room turns down the call rung there (what its hang-up, dial type 2, does). */
    public synchronized void decline(long roomId) {
        Call call = calls.get(roomId);
        if (call != null) hangUp(server.room(), call, call.anchorId);
    }

    /** The anchor of the room accepts the call rung there (what its accept, dial type 3, does). */
    public synchronized void accept(long roomId) {
        Call call = calls.get(roomId);
        if (call != null && call.state == 2) connect(server.room(), call);
    }

    /** A caller (not on the socket) dials the room's anchor: the call rings through to the anchor. */
    public synchronized Call ring(long roomId, long userId) {
        LocalServer.Room r = server.rooms.get(roomId);
        if (r == null || calls.containsKey(roomId)) return null;
        Call call = new Call(nextRound++, roomId, r.anchorId, userId, 1);
        calls.put(roomId, call);
        ring(server.room(), call);
        return call;
    }

    private void ring(RoomServer room, Call call) {
        LocalServer.Account user = server.accounts.get(call.userId), anchor = server.accounts.get(call.anchorId);
        room.sendTo(call.roomId, call.userId, dial(call.userId, map("p", 1, "t", 30, "i", call.round,
                "c", call.anchorId, "s", 1, "e", anchor == null ? "" : anchor.name, "d", call.callType)));
        room.sendTo(call.roomId, call.anchorId, dial(call.userId, map("p", 2, "t", 30, "i", call.round,
                "a", call.userId, "o", 1, "n", user == null ? "" : user.name, "d", call.callType)));
    }

    /** Connects a rung call; its first minute is paid at once, and a balance short of the next minute is told to the caller. */
    private void connect(RoomServer room, Call call) {
        Anchor anchor = anchors.get(call.anchorId);
        LocalServer.Account user = server.accounts.get(call.userId);
        if (anchor == null || user == null || user.coins < anchor.price && freeCards.getOrDefault(user.id, 0) == 0) {
            hangUp(room, call, call.anchorId);
            return;
        }
        call.state = 3;
        call.start = System.currentTimeMillis();
        int cards = freeCards.getOrDefault(user.id, 0);
        if (cards > 0) {
            freeCards.put(user.id, cards - 1); // a free card pays the first minute
        } else {
            pay(call, anchor, user, 1);
        }
        Map<String, Object> m = map("p", 3, "i", call.round, "l", "ovo_" + call.round, "m", call.anchorId,
                "w", call.userId, "c", call.anchorId, "a", call.userId, "d", call.callType);
        room.sendTo(call.roomId, call.userId, dial(call.userId, m));
        room.sendTo(call.roomId, call.anchorId, dial(call.userId, m));
        room.sendTo(call.roomId, call.userId, frame(14, call.userId, map("c", user.coins, "p", 0)));
        if (user.coins < anchor.price) {
            room.sendTo(call.roomId, call.userId, dial(call.userId, map("p", 8, "b", 1, "t", 60,
                    "z", "balance is short of the next minute")));
        }
    }

    /** Takes price x minutes from the caller (as far as the balance goes) for the anchor's charm. */
    private void pay(Call call, Anchor anchor, LocalServer.Account user, long minutes) {
        long cost = Math.min(user.coins, anchor.price * minutes);
        user.coins -= cost;
        anchor.charm += cost;
        call.paid += cost;
    }

    private void hangUp(RoomServer room, Call call, long by) {
        calls.remove(call.roomId);
        long other = by == call.userId ? call.anchorId : call.userId;
        if (call.state != 3) {
            room.sendTo(call.roomId, other, dial(call.userId, map("p", 4, "i", call.round, "z", "the other side hung up")));
            return;
        }
        Anchor anchor = anchors.get(call.anchorId);
        LocalServer.Account user = server.accounts.get(call.userId);
        long seconds = (System.currentTimeMillis() - call.start + 999) / 1000;
        long minutes = Math.max(1, (seconds + 59) / 60);
        if (anchor != null && user != null) pay(call, anchor, user, minutes - 1);
        ended.add(map("round", call.round, "user", call.userId, "anchor", call.anchorId, "seconds", seconds, "paid", call.paid));
        Map<String, Object> m = map("p", 5, "i", call.round, "t", seconds, "f", call.paid, "g", 0, "cd", "ended");
        room.sendTo(call.roomId, call.userId, dial(call.userId, m));
        room.sendTo(call.roomId, call.anchorId, dial(call.userId, m));
        if (user != null) room.sendTo(call.roomId, call.userId, frame(14, call.userId, map("c", user.coins, "p", 0)));
    }

    private static Map<String, Object> dial(long uid, Map<String, Object> content) {
        return frame(122, uid, content);
    }

    private static Map<String, Object> frame(int type, long uid, Map<String, Object> content) {
        long now = System.currentTimeMillis();
        return map("p", type, "i", uid, "o", 1, "t", now, "d", now, "m", content);
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }
}
