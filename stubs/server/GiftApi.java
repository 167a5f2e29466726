// Stand-in server: the gift and room-economy answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gift config (gifts and recharge prices) that the app syncs, and the gift icons it names; the store's goods and each
 * account's backpack (bought goods, the one worn of each kind) and gift bag; noble levels and noble orders
 * (left unpaid, as the billing stand-in does; one a test marks paid makes its user that noble); guards and their group gift pack; red envelopes (paid from the sender's
 * balance, shared out to the grabbers through the room socket); big gift boxes; anchors' wishes; family details,
 * requests to join (the head's notices), search, anchors, daily check-ins and leaving, weekly gathering calls, the head's
 * edits and expelling; each room's special gifts.
 */
public class GiftApi implements Api {
    private final LocalServer server;
    /** Store goods by page type (props, join_scene, avatar_frame, chat_effect): id, title, price in coins. */
    public final Map<String, List<Map<String, Object>>> goods = new LinkedHashMap<>();
    /** Account id -> goods it holds: id, type, page type, enabled. */
    public final Map<Long, List<Map<String, Object>>> backpacks = new ConcurrentHashMap<>();
    /** Noble levels: level -> {name, first price, renew price}. */
    public final Map<Long, Object[]> nobles = new LinkedHashMap<>();
    /** Account id -> noble level -> expiry ("" while never bought). */
    public final Map<Long, Map<Long, String>> nobleOf = new ConcurrentHashMap<>();
    /** Noble privileges: id -> {label, the lowest level that has it}. */
    public final Map<Long, Object[]> nobleRights = new LinkedHashMap<>();
    public final List<Map<String, Object>> nobleOrders = new CopyOnWriteArrayList<>();
    /** Account id -> the mystery-man id it shows under (noble level 6 and up may set one). */
    public final Map<Long, String> mysteryIds = new ConcurrentHashMap<>();
    /** Guard months on sale: pid -> {months, price in coins}. */
    public final Map<Long, long[]> guardPrices = new LinkedHashMap<>();
    /** Anchor id -> guard id -> {intimacy (coins paid), expiry in epoch days}. */
    public final Map<Long, Map<Long, long[]>> guards = new ConcurrentHashMap<>();
    /** Guard privileges: id -> label. */
    public final Map<Long, String> guardRights = new LinkedHashMap<>();
    /** Red envelope options of the config (redpkg_conf): id -> {coins, shares}. */
    public final Map<Long, long[]> envelopeItems = new LinkedHashMap<>();
    /** Timed red envelopes (room message 115, pushed by a test) not yet opened: id -> its reward in hundredths of a yuan. */
    public final Map<Long, Long> timedEnvelopes = new ConcurrentHashMap<>();
    /** Red envelopes sent, by id. */
    public final Map<Long, Envelope> envelopes = new ConcurrentHashMap<>();
    public static final long RED_ENVELOPE_GIFT = 50;
    /** Gift id -> how many frames its animation has; the config names a zip of them (built here) with its md5. */
    public final Map<Long, Integer> frameCounts = new ConcurrentHashMap<>();
    /** Gifts whose big animation is an alpha video (the config's gv2), served as an mp4. */
    public final java.util.Set<Long> alphaVideoGifts = ConcurrentHashMap.newKeySet();
    /** Gift id -> the md5 the config names for its zip where that is not the zip's own (the zip changed after the config was made). */
    public final Map<Long, String> staleMd5s = new ConcurrentHashMap<>();
    /** Gift id -> anchor id -> how many of that gift the anchor received this week (the weekly star of the gift). */
    public final Map<Long, Map<Long, Long>> starGifts = new ConcurrentHashMap<>();
    /** The free gift (type 2): a viewer takes one after each round of freeGiftSeconds in rooms, freeGiftRounds a day. */
    public static final long FREE_GIFT = 51;
    public long freeGiftSeconds = 60;
    public int freeGiftRounds = 3;
    /** Account id -> {free gifts taken, epoch ms when the current round's gift can be taken}. */
    public final Map<Long, long[]> freeGifts = new ConcurrentHashMap<>();
    /** A gift of BIG_GIFT_PRICE coins or more leaves a big gift box in its room, which opens after boxSeconds. */
    public static final long BIG_GIFT_PRICE = 100;
    public long boxSeconds = 30;
    /** Seconds an opened box stays to be taken. */
    public static final long BOX_OPEN_SECONDS = 60;
    /** Box id -> {room id, coins of the gift that left it, epoch ms it opens}. */
    public final Map<Long, long[]> bigBoxes = new ConcurrentHashMap<>();
    /** Box id -> the accounts that opened it (each once). */
    public final Map<Long, List<Long>> boxOpeners = new ConcurrentHashMap<>();
    /** Account id -> gift id -> how many of that gift its bag holds (the roses of opened boxes and guard draws). */
    public final Map<Long, Map<Long, Integer>> bags = new ConcurrentHashMap<>();
    /** The doodle gift: drawn as a path of DOODLE_MIN to DOODLE_MAX icons, each one of it. */
    public static final long DOODLE_GIFT = 2;
    public static final int DOODLE_MIN = 3, DOODLE_MAX = 100;
    /** The guards' group gift: gifts of the privilege category (3) sent to an anchor fill its pack. */
    public static final long GROUP_GIFT = 2;
    /** Anchor id -> its group gift pack. */
    public final Map<Long, Pack> packs = new ConcurrentHashMap<>();

    /** An anchor's group gift pack: its sponsors, and the roses (the coins of their gifts) its guards draw, each once. */
    public static final class Pack {
        public final List<Long> sponsors = new CopyOnWriteArrayList<>();
        public final List<Long> drawn = new CopyOnWriteArrayList<>();
        public long roses;
    }

    /** A red envelope sent to a room: its coins, split into shares that grabbers with its password take. */
    public static final class Envelope {
        public final long id, roomId, senderId, coins, size, createdAt = System.currentTimeMillis();
        public final String pwd;
        /** Shares not yet grabbed, and the grabs: {user id, coins, time}. */
        public final List<Long> shares = new ArrayList<>();
        public final List<long[]> grabs = new ArrayList<>();

        Envelope(long id, long roomId, long senderId, String pwd, long coins, long size) {
            this.id = id;
            this.roomId = roomId;
            this.senderId = senderId;
            this.pwd = pwd;
            this.coins = coins;
            this.size = size;
            for (int i = 0; i < size; i++) shares.add(coins / size + (i < coins % size ? 1 : 0));
        }
    }

    public GiftApi(LocalServer server) {
        this.server = server;
        goods.put("props", List.of(map("id", 101, "type", "prop", "title", "rename card", "coin", 50, "rt", 16)));
        goods.put("join_scene", List.of(map("id", 201, "type", "scene", "title", "flying car", "coin", 300, "rt", 16)));
        goods.put("avatar_frame", List.of(map("id", 301, "type", "frame", "title", "golden frame", "coin", 100, "rt", 16),
                map("id", 302, "type", "frame", "title", "silver frame", "coin", 60, "rt", 16)));
        goods.put("chat_effect", List.of(map("id", 401, "type", "bubble", "title", "star bubble", "coin", 80, "rt", 16)));
        nobles.put(1L, new Object[]{"knight", 30, 20});
        nobles.put(2L, new Object[]{"duke", 300, 200});
        nobleRights.put(1L, new Object[]{"noble medal", 1L});
        nobleRights.put(2L, new Object[]{"entrance effect", 2L});
        guardPrices.put(1L, new long[]{1, 100});
        guardPrices.put(2L, new long[]{3, 270});
        guardRights.put(1L, "guard badge");
        guardRights.put(2L, "guard seat");
        envelopeItems.put(1L, new long[]{100, 2});
        envelopeItems.put(2L, new long[]{500, 5});
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        activatePaidNobles();
        if (path.equals("/remix_config_v2")) return giftConfig(me);
        if (path.startsWith("/v2/mall/") && !path.equals("/v2/mall/pay/goods")) {
            return ok("feed", goods.getOrDefault(pageType(path.substring("/v2/mall/".length())), List.of()));
        }
        if (path.equals("/v2/mall/pay/goods")) return buy(me, parseLong(p.get("id")));
        if (path.startsWith("/v2/backpack/enable/") || path.startsWith("/user/backpack/enable/")) {
            return enable(me, parseLong(p.get("id")), !"false".equals(p.get("enable")));
        }
        if (path.equals("/v2/backpack/off/join/scene")) return enable(me, parseLong(p.get("id")), false);
        if (path.startsWith("/v2/backpack/")) {
            if (me == null) return fail(-401, "please log in");
            String type = pageType(path.substring("/v2/backpack/".length()));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : backpack(me)) if (type.equals(g.get("page"))) list.add(g);
            return ok("feed", list);
        }
        if (path.equals("/noble_config")) return nobleConfig();
        if (path.equals("/v1/usernoble/prop")) {
            if (me == null) return fail(-401, "please log in");
            return ok("noble", nobleLevel(me), "mysteryer_st", mysteryIds.containsKey(me.id) ? 1 : 0, "mysteryer_id", mysteryIds.getOrDefault(me.id, ""));
        }
        if (path.equals("/v1/usernoble/mysteryer")) {
            if (me == null) return fail(-401, "please log in");
            if (nobleLevel(me) < 6) return fail(-1, "only nobles of level 6 and up");
            String id = p.get("mysteryer_id");
            if (id == null || id.isEmpty()) return fail(-1, "empty id");
            mysteryIds.put(me.id, id);
            return ok("mysteryer_id", id);
        }
        if (path.equals("/usernoble/roomnoble/list")) return roomNobles(parseLong(p.get("room_id")));
        if (path.equals("/noble/loadstatus")) {
            Map<String, Object> out = new LinkedHashMap<>(); // the body is the level -> status map itself
            Map<Long, String> mine = me == null ? Map.of() : nobleOf.getOrDefault(me.id, Map.of());
            mine.forEach((level, expiry) -> out.put(String.valueOf(level), map("has_buy", true, "status", 1, "active", true,
                    "expired_at", expiry, "next_expired_at", expiry)));
            return out;
        }
        if (path.equals("/noble/weixin_charge") || path.equals("/noble/ali_charge")) {
            if (me == null) return fail(-401, "please log in");
            Object[] noble = nobles.get(parseLong(p.get("nid")));
            if (noble == null) return fail(-1, "no such noble level");
            boolean renew = nobleOf.getOrDefault(me.id, Map.of()).containsKey(parseLong(p.get("nid")));
            String orderId = "noble_" + (nobleOrders.size() + 1);
            nobleOrders.add(map("order_id", orderId, "uid", me.id, "nid", parseLong(p.get("nid")), "to", parseLong(p.get("toid")),
                    "price", renew ? noble[2] : noble[1], "status", "unpaid"));
            return ok("order_id", orderId, "res", path.contains("weixin") ? map("appid", "local", "partnerid", "local", "prepayid", orderId,
                    "package", "Sign=WXPay", "noncestr", orderId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")
                    : "out_trade_no=" + orderId);
        }
        if (path.equals("/user/guardian")) return guardian(me, parseLong(p.get("t_id")));
        if (path.equals("/user/pay4guardian")) return payGuard(me, parseLong(p.get("t_id")), parseLong(p.get("pid")));
        if (path.equals("/user/wish/gift")) return makeWish(me, p.get("wish"));
        if (path.equals("/user/wished/gift")) return ok("wish", wishes.getOrDefault(parseLong(p.get("t_id")), List.of()));
        if (path.equals("/family/create/check")) {
            if (me == null) return fail(-401, "please log in");
            return familyOf(me) != null ? fail(-1, "you are in a family already") : ok("create_cost", FAMILY_CREATE_COST);
        }
        if (path.equals("/v1/family/crest/create")) { // the crest posted with the form, kept by the upload host
            if (me == null) return fail(-401, "please log in");
            return p.get("url") == null ? fail(-1, "no picture") : ok("url", p.get("url"), "key", p.get("url"));
        }
        if (path.equals("/v1/family/create")) return createFamily(me, p.get("familyname"), p.get("familybadge"), p.get("familycrest"));
        if (path.equals("/family/member/week/rank")) return familyMembers(parseLong(p.get("familyid")), parseLong(p.getOrDefault("page", "1")), parseLong(p.getOrDefault("count", "10")));
        if (path.equals("/v1/family/detail")) return familyDetail(me, parseLong(p.get("family_id")));
        if (path.equals("/v1/family/enter/request")) return applyFamily(me, parseLong(p.get("family_id")));
        if (path.equals("/user/getfreegift")) return takeNewcomerGift(me);
        if (path.equals("/gift/list/spec")) { // the room's special gifts, among the config's gifts (the gifts category's first)
            List<Object> list = new ArrayList<>();
            for (long id : specialGifts.getOrDefault(parseLong(p.get("roomid")), List.of())) if (server.gifts.containsKey(id)) list.add(map("gd", id, "classify_id", 1));
            return ok("gift_list", list);
        }
        if (path.equals("/family/gather/publish")) return gather(me, p.get("content"));
        if (path.equals("/family/gather/record")) {
            ShellApi.Family f = family(parseLong(p.get("familyid")));
            if (f == null) return fail(NO_FAMILY, "no such family");
            List<Object> list = new ArrayList<>();
            java.time.format.DateTimeFormatter at = java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm");
            for (long[] g : gatherings.getOrDefault(f.id, List.of()))
                list.add(0, map("t", at.format(java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(g[1]), java.time.ZoneId.systemDefault())),
                        "n", server.accounts.get(g[0]).name));
            return ok("g", list);
        }
        if (path.equals("/v1/family/modify") || path.equals("/v1/family/crest/update") || path.equals("/v1/family/expel")) return headAct(me, path, p);
        if (path.equals("/family/search")) return searchFamilies(p.get("q"));
        if (path.equals("/family/member/checkin")) return checkIn(me);
        if (path.equals("/v1/family/exit")) return quitFamily(me, parseLong(p.get("family_id")));
        if (path.equals("/family/support/list")) return familyAnchors(parseLong(p.get("familyid")), parseLong(p.getOrDefault("page", "1")), parseLong(p.getOrDefault("count", "10")));
        if (path.equals("/v1/family/notice")) return familyNotices(me, parseLong(p.getOrDefault("page", "1")));
        if (path.equals("/guardian/draw")) return drawPack(me, parseLong(p.get("t_id")));
        if (path.equals("/guardian/month/rank")) return guardMonthRank(parseLong(p.get("t_id")), parseLong(p.get("page")));
        if (path.equals("/guardian/rank")) return guardRank(me, parseLong(p.get("t_id")), parseLong(p.get("page")));
        if (path.startsWith("/gift/icon/") && path.endsWith(".png")) { // the icons the config names are served here
            return server.gifts.containsKey(parseLong(path.substring("/gift/icon/".length(), path.length() - 4))) ? map(LocalServer.FILE, icon()) : null;
        }
        if (path.startsWith("/family/family_") && path.endsWith(".png")) { // the crest address the rank and detail name: the one its founder uploaded
            String crest = familyCrests.get(parseLong(path.substring("/family/family_".length(), path.length() - 4).split("_")[0]));
            byte[] file = crest == null ? null : server.upload.files.get(crest.substring(crest.indexOf("/upload/") + 8));
            return file == null ? fail(-404, "no such file") : map(LocalServer.FILE, file);
        }
        if (path.startsWith("/gift/enter/") && path.endsWith(".mp4")) { // the mounts' enter videos the config names
            long id = parseLong(path.substring("/gift/enter/".length(), path.length() - 4));
            return goods.get("join_scene").stream().anyMatch(g -> ((Number) g.get("id")).longValue() == id) ? map(LocalServer.FILE, enterVideo(id)) : fail(-404, "no such file");
        }
        if (path.startsWith("/gift/video/") && path.endsWith(".mp4")) { // the alpha videos the config names
            long id = parseLong(path.substring("/gift/video/".length(), path.length() - 4));
            return alphaVideoGifts.contains(id) ? map(LocalServer.FILE, giftVideo(id)) : fail(-404, "no such file");
        }
        if (path.startsWith("/gift/frames/") && path.endsWith(".zip")) {
            Integer n = frameCounts.get(parseLong(path.substring("/gift/frames/".length(), path.length() - 4)));
            return n == null ? fail(-404, "no such file") : map(LocalServer.FILE, frames(n));
        }
        if (path.equals("/redpackage/recv/list")) return envelopeGrabs(envelopes.get(parseLong(p.get("id"))), parseLong(p.get("page")));
        return null;
    }

    /** Seconds in a room before its first-recharge or gift-package popup opens by itself (once a day). */
    public static final int OFFER_POP_SECONDS = 120;

    /**
     * The room's offer to a viewer: one who has never paid a recharge gets the first-recharge popup, one who has
     * gets the gift-package popup.
     */
    Map<String, Object> roomOffers(LocalServer.Account me) {
        boolean paid = server.orders.stream().anyMatch(o -> me.id == ((Number) o.get("uid")).longValue() && "paid".equals(o.get("status")));
        return paid ? map("proppack_pop_conf", map("type", 1, "sec", 0, "web_url", "https://static.service.example/pay/gift_package", "pop_ts", OFFER_POP_SECONDS, "silent", 0))
                : map("first_charge_pop_config", map("web_url", "https://static.service.example/pay/first_charge", "pop_ts", OFFER_POP_SECONDS, "pop_day_limit", 1));
    }

    /** Noble orders a test marked paid make (or renew for) their user the level bought, for a month from today or from its expiry. */
    private void activatePaidNobles() {
        for (Map<String, Object> o : nobleOrders) {
            if (!"paid".equals(o.get("status")) || o.containsKey("applied")) continue;
            long to = ((Number) o.get("to")).longValue(), who = to > 0 && server.accounts.containsKey(to) ? to : ((Number) o.get("uid")).longValue();
            Map<Long, String> mine = new ConcurrentHashMap<>(nobleOf.getOrDefault(who, Map.of()));
            nobleOf.put(who, mine);
            String expiry = mine.getOrDefault(((Number) o.get("nid")).longValue(), "");
            java.time.LocalDate from = expiry.isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(expiry);
            mine.put(((Number) o.get("nid")).longValue(), from.plusDays(30).toString());
            o.put("applied", true);
        }
    }

    /** After a paid gift the room gets its anchor's week rank (57): its place among anchors by the coins their rooms received. */
    void onGiftPaid(RoomServer room, long roomId, long uid, long giftId, long count) {
        Map<Long, Long> byAnchor = new LinkedHashMap<>();
        for (LocalServer.Room r : server.rooms.values()) byAnchor.merge(r.anchorId, r.received, Long::sum);
        LocalServer.Room r = server.rooms.get(roomId);
        long mine = byAnchor.getOrDefault(r.anchorId, 0L);
        int rank = 1;
        for (long v : byAnchor.values()) if (v > mine) rank++;
        room.push(roomId, frame(57, r.anchorId, map("r", rank)));
        weekStar(room, r, giftId, count);
        LocalServer.Gift g = server.gifts.get(giftId);
        if (giftId == GROUP_GIFT) {
            Pack pack = packs.computeIfAbsent(r.anchorId, k -> new Pack());
            synchronized (pack) {
                if (pack.roses == 0) { // a new round
                    pack.sponsors.clear();
                    pack.drawn.clear();
                }
                if (!pack.sponsors.contains(uid)) pack.sponsors.add(uid);
                pack.roses += g.price * Math.max(count, 1) / server.gifts.get(1L).price;
            }
            long[] guard = guards.getOrDefault(r.anchorId, Map.of()).get(uid);
            if (guard != null) guard[0] += g.price * Math.max(count, 1);
        }
        List<Map<String, Object>> wish = wishes.get(r.anchorId);
        if (wish != null && wish.stream().anyMatch(w -> w.get("gid").equals(giftId))) { // the wish's progress (160)
            for (Map<String, Object> w : wish) if (w.get("gid").equals(giftId)) w.put("progress_cnt", (Long) w.get("progress_cnt") + Math.max(count, 1));
            room.push(roomId, frame(160, r.anchorId, map("wd", wish)));
        }
        if (g.price < BIG_GIFT_PRICE) return;
        long boxId;
        synchronized (this) {
            boxId = bigBoxes.size() + 1L;
            bigBoxes.put(boxId, new long[]{roomId, g.price * Math.max(count, 1), System.currentTimeMillis() + boxSeconds * 1000});
        }
        room.push(roomId, frame(118, r.anchorId, map("bi", boxes(roomId))));
        // the walk-in (117) goes to every open room: a tap on it leads to this one
        LocalServer.Account sender = server.accounts.get(uid), anchor = server.accounts.get(r.anchorId);
        Map<String, Object> walkIn = frame(117, uid, map("h", (sender == null ? "someone" : sender.name) + " sent " + g.name + " to "
                + (anchor == null ? "" : anchor.name) + ": a big gift box waits in the room", "i", boxId, "c", r.anchorId, "cs", 1, "g", 0));
        for (LocalServer.Room open : server.rooms.values()) if (open.open) room.push(open.id, walkIn);
    }

    /** The room's boxes not yet gone: each with the seconds until it opens ("l") and until it goes ("v"). */
    private List<Object> boxes(long roomId) {
        List<Object> items = new ArrayList<>();
        bigBoxes.forEach((id, b) -> {
            long left = (b[2] - System.currentTimeMillis() + 999) / 1000;
            if (b[0] == roomId && left > -BOX_OPEN_SECONDS) items.add(map("i", id, "l", Math.max(0, left), "v", left + BOX_OPEN_SECONDS));
        });
        return items;
    }

    /** Room message 130: an open box gives each viewer once a tenth of its gift's coins in roses (131). */
    synchronized void onOpenBox(RoomServer room, long roomId, long uid, long boxId) {
        long[] b = bigBoxes.get(boxId);
        List<Long> openers = boxOpeners.computeIfAbsent(boxId, k -> new CopyOnWriteArrayList<>());
        if (b == null || b[0] != roomId || System.currentTimeMillis() < b[2]
                || System.currentTimeMillis() > b[2] + BOX_OPEN_SECONDS * 1000 || openers.contains(uid)) return;
        openers.add(uid);
        LocalServer.Gift rose = server.gifts.get(1L);
        long n = b[1] / 10 / rose.price;
        room.sendTo(roomId, uid, frame(131, uid, map("r", boxId, "i", boxId, "n", rose.name, "c", n, "d", "x" + n,
                "p", "https://gift.cdn.example/gift/icon/" + rose.id + ".png")));
        LocalServer.Account me = server.accounts.get(uid);
        if (me != null) room.sendTo(roomId, uid, frame(14, uid, map("c", me.coins, "p", 0, "g", rose.id, "n", toBag(uid, rose.id, n))));
    }

    /**
     * A gift the sender's bag holds count of (or more) is sent from the bag, not paid in coins: the room's anchor still
     * receives its value. How many the bag holds then, or -1 (nothing taken) when it holds too few.
     */
    synchronized int fromBag(long uid, long roomId, long giftId, long count) {
        Map<Long, Integer> bag = bags.get(uid);
        LocalServer.Gift g = server.gifts.get(giftId);
        LocalServer.Room r = server.rooms.get(roomId);
        long n = Math.max(count, 1);
        if (bag == null || g == null || r == null || !r.open || bag.getOrDefault(giftId, 0) < n) return -1;
        r.received += g.price * n;
        return bag.merge(giftId, (int) -n, Integer::sum);
    }

    /** Puts n of a gift in the account's bag; how many it holds now. */
    private int toBag(long uid, long giftId, long n) {
        return bags.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(giftId, (int) n, Integer::sum);
    }

    /**
     * The anchor's place among the anchors by how many of this gift they received this week (59);
     * below the first, the hint (58) of how many more it takes to pass the one above.
     */
    private synchronized void weekStar(RoomServer room, LocalServer.Room r, long giftId, long count) {
        Map<Long, Long> counts = starGifts.computeIfAbsent(giftId, k -> new ConcurrentHashMap<>());
        long mine = counts.merge(r.anchorId, Math.max(count, 1), Long::sum);
        int rank = 1;
        long above = Long.MAX_VALUE;
        for (long v : counts.values()) if (v > mine) { rank++; above = Math.min(above, v); }
        room.push(r.id, frame(59, r.anchorId, map("i", giftId, "r", rank)));
        if (rank > 1) room.push(r.id, frame(58, r.anchorId, map("m", "<b>" + (above - mine + 1) + "</b> more "
                + server.gifts.get(giftId).name + " to rank " + (rank - 1), "t", 10000)));
    }

    /** A viewer entering a room gets its free gift round (71): the seconds left and the free gifts it holds; a newcomer without a phone its bind-phone gift (136). */
    synchronized void onJoin(RoomServer room, long roomId, long uid) {
        List<Object> boxes = boxes(roomId); // the boxes waiting in the room (119)
        LocalServer.Room r = server.rooms.get(roomId);
        if (!boxes.isEmpty()) room.sendTo(roomId, uid, frame(119, r.anchorId, map("bi", boxes)));
        LocalServer.Account a = server.accounts.get(uid);
        if (a != null && (a.phone == null || a.phone.isEmpty()) && !newcomerGiftTaken.contains(uid)) { // the bind-phone gift (136)
            room.sendTo(roomId, uid, frame(136, uid, map("g", NEWCOMER_GIFT[0], "n", NEWCOMER_GIFT[1])));
        }
        long now = System.currentTimeMillis();
        long[] f = freeGifts.computeIfAbsent(uid, k -> new long[]{0, now + freeGiftSeconds * 1000});
        if (f[0] >= freeGiftRounds) return;
        long left = Math.max(0, (f[1] - now + 999) / 1000);
        room.sendTo(roomId, uid, frame(71, uid, map("g", FREE_GIFT, "c", f[0], "d", left, "s", left)));
    }

    /** The newcomers' bind-phone gift: {gift id, count}, offered in rooms to an account without a phone until it takes it. */
    public static final long[] NEWCOMER_GIFT = {1, 10};
    public final List<Long> newcomerGiftTaken = new CopyOnWriteArrayList<>();

    /** The newcomer takes its bind-phone gift, once, into its bag; "g" and "n" say how many of it the bag holds. */
    private synchronized Map<String, Object> takeNewcomerGift(LocalServer.Account me) {
        if (me == null) return fail(-401, "please log in");
        if (newcomerGiftTaken.contains(me.id)) return fail(-1, "taken already");
        newcomerGiftTaken.add(me.id);
        return ok("data", map("g", NEWCOMER_GIFT[0], "n", toBag(me.id, NEWCOMER_GIFT[0], NEWCOMER_GIFT[1])));
    }

    /** Room message 73 (the free gift tapped): once the round is over, the gift is the viewer's (73), and the next round starts (72). */
    synchronized void onTakeFreeGift(RoomServer room, long roomId, long uid) {
        long now = System.currentTimeMillis();
        long[] f = freeGifts.get(uid);
        if (f == null || f[0] >= freeGiftRounds || now < f[1]) return;
        f[0]++;
        f[1] = now + freeGiftSeconds * 1000;
        boolean next = f[0] < freeGiftRounds;
        room.sendTo(roomId, uid, frame(73, uid, map("g", FREE_GIFT, "n", f[0], "r", next)));
        if (next) room.sendTo(roomId, uid, frame(72, uid, map("g", FREE_GIFT, "c", f[0], "d", freeGiftSeconds, "s", freeGiftSeconds)));
    }

    /** Room message 100: the sender pays an envelope of the config from its balance; the room gets the open envelopes (98), the other rooms the global envelope (97). */
    synchronized void onSendEnvelope(RoomServer room, long roomId, long uid, Map<String, Object> m) {
        long[] item = envelopeItems.get(m.get("ii") instanceof Number ? ((Number) m.get("ii")).longValue() : -1);
        LocalServer.Account me = server.accounts.get(uid);
        String pwd = m.get("p") == null ? "" : m.get("p").toString();
        if (item == null || me == null || pwd.isEmpty()) return;
        if (me.coins < item[0]) {
            room.sendTo(roomId, uid, frame(9, uid, map("e", -2, "m", "balance not enough")));
            return;
        }
        me.coins -= item[0];
        room.sendTo(roomId, uid, frame(14, uid, map("c", me.coins, "p", 0)));
        Envelope e = new Envelope(envelopes.size() + 1, roomId, uid, pwd, item[0], item[1]);
        envelopes.put(e.id, e);
        room.push(roomId, frame(98, uid, map("ei", openEnvelopes(roomId))));
        // the global envelope (97) flies through every other open room: a tap on it leads to this one
        LocalServer.Room r = server.rooms.get(roomId);
        LocalServer.Account anchor = r == null ? null : server.accounts.get(r.anchorId);
        if (anchor == null) return;
        Map<String, Object> global = frame(97, uid, map("m", me.name + " sent a red envelope in " + anchor.name + "'s room", "i", e.id, "w", pwd, "c", anchor.id, "cs", 1, "g", 0));
        for (LocalServer.Room open : server.rooms.values()) if (open.open && open.id != roomId) room.push(open.id, global);
    }

    /** Room message 101: a grabber with the right password takes the next share (102 tells it what it got, 0 for none). */
    synchronized void onGrabEnvelope(RoomServer room, long roomId, long uid, Map<String, Object> m) {
        Envelope e = envelopes.get(m.get("i") instanceof Number ? ((Number) m.get("i")).longValue() : -1);
        LocalServer.Account me = server.accounts.get(uid);
        if (me == null) return;
        long coins = 0;
        if (e != null && e.roomId == roomId && e.pwd.equals(m.get("p")) && !e.shares.isEmpty()
                && e.grabs.stream().noneMatch(g -> g[0] == uid)) {
            coins = e.shares.remove(0);
            me.coins += coins;
            e.grabs.add(new long[]{uid, coins, System.currentTimeMillis()});
            room.sendTo(roomId, uid, frame(14, uid, map("c", me.coins, "p", 0)));
        }
        room.sendTo(roomId, uid, frame(102, uid, map("i", e == null ? 0 : e.id, "c", coins)));
        if (e != null && e.shares.isEmpty() && coins > 0) room.push(roomId, frame(103, e.senderId, map("ei", openEnvelopes(roomId))));
    }

    /** Room message 116 (a timed envelope tapped): the first to open it gets its reward, later ones 0 (116 back to the opener). */
    synchronized void onUnfoldTimedEnvelope(RoomServer room, long roomId, long uid, Map<String, Object> m) {
        long id = m.get("i") instanceof Number ? ((Number) m.get("i")).longValue() : -1;
        Long reward = timedEnvelopes.remove(id);
        room.sendTo(roomId, uid, frame(116, uid, map("i", id, "r", reward == null ? 0 : reward)));
    }

    /** The room's envelopes with shares left, each with its password and sender. */
    private List<Object> openEnvelopes(long roomId) {
        List<Object> list = new ArrayList<>();
        for (Envelope e : envelopes.values()) {
            if (e.roomId == roomId && !e.shares.isEmpty()) list.add(map("i", e.id, "l", 0, "w", e.pwd, "u", userInfo(e.senderId)));
        }
        return list;
    }

    /** Who grabbed an envelope and what each got ("rrec"), with the envelope's summary ("srec"). */
    private Map<String, Object> envelopeGrabs(Envelope e, long page) {
        if (e == null) return fail(-1, "no such red envelope");
        List<Object> list = new ArrayList<>();
        if (page <= 1) { // one page holds them all
            for (long[] g : e.grabs) list.add(map("id", e.id, "ct", g[2], "ui", g[0], "s", 1, "u", userInfo(g[0]), "c", g[1]));
        }
        long taken = 0;
        for (long[] g : e.grabs) taken += g[1];
        return ok("t", map(), "srec", map("id", e.id, "ct", e.createdAt, "u", e.senderId, "c", e.coins, "n", e.size, "s", 1,
                "dc", e.grabs.size(), "sc", taken), "rrec", list);
    }

    private Map<String, Object> userInfo(long uid) {
        LocalServer.Account a = server.accounts.get(uid);
        return map("i", uid, "n", a == null ? "" : a.name, "a", "", "l", 1);
    }

    private static Map<String, Object> frame(int type, long uid, Map<String, Object> content) {
        long now = System.currentTimeMillis();
        return map("p", type, "i", uid, "o", 1, "t", now, "d", now, "m", content);
    }

    /** A zip of n PNG frames (0.png, 1.png, ...), each a small picture of its own colours. */
    public static byte[] frames(int n) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (int f = 0; f < n; f++) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, (x * 16 + f * 50) << 16 | (y * 16) << 8 | (x ^ y) * 16);
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(f + ".png");
                entry.setTime(946684800000L); // a fixed time: the same zip, and md5, on each build
                zip.putNextEntry(entry);
                javax.imageio.ImageIO.write(img, "png", zip);
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A gift icon: a plain 32-pixel square. */
    private static byte[] icon() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, 0xE0245E);
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> guardian(LocalServer.Account me, long anchor) {
        Map<Long, long[]> mine = guards.getOrDefault(anchor, Map.of());
        long intimacy = 0;
        for (long[] g : mine.values()) intimacy += g[0];
        List<Object> items = new ArrayList<>();
        guardPrices.forEach((pid, v) -> items.add(map("pid", pid, "m", v[0], "p", v[1], "rm", 0, "pm", v[1] / v[0])));
        List<Object> privileges = new ArrayList<>(); // each with its detail for guard level 1
        guardRights.forEach((id, label) -> privileges.add(map("id", id, "label", label, "icon", "",
                "frame", map("1", map("pic", "", "title", label, "des", label + " while you guard")))));
        long[] self = me == null ? null : mine.get(me.id);
        long today = java.time.LocalDate.now().toEpochDay();
        Pack pack = packs.get(anchor);
        List<Object> sponsors = new ArrayList<>();
        if (pack != null) for (long id : pack.sponsors) sponsors.add(map("id", id, "origin_id", id, "origin", 1, "name", server.accounts.get(id).name, "headurl", ""));
        // the guard's task: send the anchor the group gift (its coins count as intimacy); done once it sponsors the pack
        List<Object> tasks = self == null ? List.of() : List.of(map("title", "send the group gift", "desc", "roses for every guard",
                "c", server.gifts.get(GROUP_GIFT).price, "s", pack != null && pack.sponsors.contains(me.id) ? 2 : 1, "j", map("rt", "giftlist")));
        return ok("count", mine.size(), "intimacy", intimacy, "ruleUrl", "", "task_info", tasks,
                "pay_info", map("payItems", items, "privileges", privileges),
                "pack", pack == null ? null : map("de", packDesc(pack), "sp", sponsors),
                "self", self == null ? null : map("level", 1 + self[0] / GUARD_LEVEL_INTIMACY, "progress", self[0] % GUARD_LEVEL_INTIMACY,
                        "max", GUARD_LEVEL_INTIMACY, "valid", self[1] >= today, "desc", Math.max(0, self[1] - today) + " days left",
                        "expire", java.time.LocalDate.ofEpochDay(self[1]).toString()));
    }

    /** Anchor id -> its wish: the gifts it wishes for, each {gid, cnt (the goal), rwd (the reward), progress_cnt}. */
    public final Map<Long, List<Map<String, Object>>> wishes = new ConcurrentHashMap<>();

    /** The anchor's wish, made anew: 1 to 1000 of each gift, each with its reward. */
    private Map<String, Object> makeWish(LocalServer.Account me, String json) {
        if (me == null) return fail(-401, "please log in");
        List<Map<String, Object>> wish = new CopyOnWriteArrayList<>();
        try {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                long gid = o.get("gid").getAsLong(), cnt = o.get("cnt").getAsLong();
                String rwd = o.has("rwd") ? o.get("rwd").getAsString() : "";
                if (!server.gifts.containsKey(gid) || cnt <= 0 || cnt > 1000 || rwd.isBlank()) return fail(-1, "not a wish");
                wish.add(map("gid", gid, "cnt", cnt, "rwd", rwd, "progress_cnt", 0L));
            }
        } catch (RuntimeException e) {
            return fail(-1, "not a wish");
        }
        if (wish.isEmpty()) return fail(-1, "not a wish");
        wishes.put(me.id, wish);
        LocalServer.Room r = server.openRoomOf(me); // the room hears of the new wish (160)
        if (r != null) server.room().push(r.id, frame(160, me.id, map("wd", wish)));
        return ok();
    }

    /** The rewards an anchor may promise for a wish. */
    public static final List<String> WISH_REWARDS = List.of("a song", "a dance");

    /** The wish part of an anchor's room detail: its wish, the gifts it may wish for, the goals offered and the rewards. */
    Map<String, Object> wishInfo(long anchorId) {
        return map("wish_info", map("wish", wishes.getOrDefault(anchorId, List.of()), "gifts", List.copyOf(server.gifts.keySet()),
                "cnt_lst", List.of(5L, 10L), "rwd_text", WISH_REWARDS));
    }

    /** Family id -> the accounts that asked to join it. */
    public final Map<Long, List<Long>> familyRequests = new ConcurrentHashMap<>();
    /** The error of a family that is no more (the detail page closes on it). */
    public static final int NO_FAMILY = -1913;

    private ShellApi.Family family(long id) {
        for (ShellApi.Family f : server.part(ShellApi.class).families) if (f.id == id) return f;
        return null;
    }

    private static long fame(LocalServer server, ShellApi.Family f) {
        long fame = 0;
        for (long m : f.members) fame += server.accounts.containsKey(m) ? server.accounts.get(m).spent : 0;
        return fame;
    }

    /** What founding a family costs, in coins. */
    public static final long FAMILY_CREATE_COST = 1000;

    private ShellApi.Family familyOf(LocalServer.Account me) {
        for (ShellApi.Family f : server.part(ShellApi.class).families) if (f.members.contains(me.id)) return f;
        return null;
    }

    /** Family id -> the crest its founder uploaded. */
    public final Map<Long, String> familyCrests = new ConcurrentHashMap<>();

    /** One outside any family founds one, paid from its balance, and is its first member. */
    private Map<String, Object> createFamily(LocalServer.Account me, String name, String badge, String crest) {
        if (me == null) return fail(-401, "please log in");
        if (familyOf(me) != null) return fail(-1, "you are in a family already");
        if (name == null || name.isBlank() || badge == null || badge.length() != 2) return fail(-1, "a name and a two-character badge");
        if (me.coins < FAMILY_CREATE_COST) return fail(-1505, "balance not enough");
        List<ShellApi.Family> families = server.part(ShellApi.class).families;
        long id = 1;
        for (ShellApi.Family f : families) id = Math.max(id, f.id + 1);
        me.coins -= FAMILY_CREATE_COST;
        ShellApi.Family f = new ShellApi.Family(id, name, badge);
        f.members.add(me.id);
        families.add(f);
        familyHeads.put(id, me.id);
        if (crest != null) familyCrests.put(id, crest);
        return ok("family_id", id);
    }

    /** A family's members by fame (what they spent on gifts), a page of them ("m"); "t" maps the avatar template to its pattern. */
    private Map<String, Object> familyMembers(long id, long page, long count) {
        ShellApi.Family f = family(id);
        if (f == null) return fail(NO_FAMILY, "no such family");
        List<LocalServer.Account> members = new ArrayList<>();
        for (long m : f.members) if (server.accounts.containsKey(m)) members.add(server.accounts.get(m));
        members.sort((a, b) -> Long.compare(b.spent, a.spent));
        List<Object> rows = new ArrayList<>();
        for (LocalServer.Account a : members.subList((int) Math.min(members.size(), (Math.max(page, 1) - 1) * count),
                (int) Math.min(members.size(), Math.max(page, 1) * count))) {
            rows.add(map("u", a.id, "p", a.id, "s", 1, "n", a.name, "a", "", "t", "avatar", "l", 1, "f", a.spent));
        }
        LocalServer.Account h = server.accounts.get(head(f)); // the head, listed first
        return ok("m", rows, "l", map("u", h.id, "p", h.id, "s", 1, "n", h.name, "a", "", "t", "avatar", "l", 1, "f", h.spent), "t", map("avatar", "$"));
    }

    /** A family as its detail page shows it to the asking user, with its head (creator): the head (identity 1, the first member), a member (2), or one who may ask to join (button 2) or has asked (1). */
    private Map<String, Object> familyDetail(LocalServer.Account me, long id) {
        ShellApi.Family f = family(id);
        if (f == null) return fail(NO_FAMILY, "no such family");
        boolean member = me != null && f.members.contains(me.id);
        long today = java.time.LocalDate.now().toEpochDay();
        boolean asked = me != null && familyRequests.getOrDefault(id, List.of()).contains(me.id);
        int rank = 1; // by fame, as the family rank orders them
        for (ShellApi.Family o : server.part(ShellApi.class).families) if (fame(server, o) > fame(server, f)) rank++;
        return ok("family_name", f.name, "family_badge", f.badge, "family_notice", f.notice, "family_crest_url", "https://static.service.example/family/" + crestName(f.id) + ".png", // the crest the family rank names (served above)
                "identity", !member ? 0 : head(f) == me.id ? 1 : 2, "button_type", member ? 0 : asked ? 1 : 2, "member_count", f.members.size(), "rank", rank,
                "bugle_count", member ? bugleTotal - gathered(me.id) : -1, "bugle_total", bugleTotal, "checked_in", member && checkIns.containsKey(me.id) && checkIns.get(me.id)[0] == today ? 1 : 0,
                "checkedin_count", checkedIn(f), "stay_checkedin_count", member && checkIns.containsKey(me.id) ? checkIns.get(me.id)[1] : 0, "fl", 1,
                "creator", server.user(server.accounts.get(head(f)), me));
    }

    /** The room id -> the special gifts (config gift ids) its gift box lists first. */
    public final Map<Long, List<Long>> specialGifts = new ConcurrentHashMap<>();
    /** Gathering calls each member may make a week (Monday on); family id -> its gatherings: {caller, epoch ms}. */
    public int bugleTotal = 3;
    public final Map<Long, List<long[]>> gatherings = new ConcurrentHashMap<>();
    /** Family id -> how many times its head changed the crest (its address names it, so a new one is fetched anew). */
    public final Map<Long, Integer> crestChanges = new ConcurrentHashMap<>();

    String crestName(long familyId) {
        return "family_" + familyId + (crestChanges.containsKey(familyId) ? "_" + crestChanges.get(familyId) : "");
    }

    /** The gathering calls the account made this week. */
    private long gathered(long uid) {
        long monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        return gatherings.values().stream().flatMap(List::stream).filter(g -> g[0] == uid && g[1] >= monday).count();
    }

    /** A member with a gathering call left this week calls its family together. */
    private synchronized Map<String, Object> gather(LocalServer.Account me, String content) {
        if (me == null) return fail(-401, "please log in");
        ShellApi.Family f = familyOf(me);
        if (f == null) return fail(NO_FAMILY, "you are in no family");
        if (content == null || content.isBlank()) return fail(-1, "say what the gathering is for");
        if (gathered(me.id) >= bugleTotal) return fail(-1, "no gathering calls left this week");
        gatherings.computeIfAbsent(f.id, k -> new CopyOnWriteArrayList<>()).add(new long[]{me.id, System.currentTimeMillis()});
        return ok();
    }

    /** The head changes its family's name, badge or notice, or its crest (the uploaded picture), or expels a member. */
    private Map<String, Object> headAct(LocalServer.Account me, String path, Map<String, String> p) {
        ShellApi.Family f = family(parseLong(p.get("family_id")));
        if (f == null) return fail(NO_FAMILY, "no such family");
        if (me == null || head(f) != me.id) return fail(-1, "only the family's head");
        if (path.endsWith("/expel")) {
            long uid = parseLong(p.get("user_id"));
            return uid != me.id && f.members.remove(uid) ? ok() : fail(-1, "not a member");
        }
        if (path.endsWith("/update")) {
            if (p.get("url") == null) return fail(-1, "no picture");
            familyCrests.put(f.id, p.get("url"));
            crestChanges.merge(f.id, 1, Integer::sum);
            return ok("url", p.get("url"), "key", p.get("url"));
        }
        String name = p.getOrDefault("name", f.name), badge = p.getOrDefault("badge", f.badge);
        if (name.isBlank() || badge.length() != 2) return fail(-1, "a name and a two-character badge");
        f.name = name;
        f.badge = badge;
        f.notice = p.getOrDefault("notice", f.notice);
        return ok();
    }

    /** Experience a member's daily check-in gives. */
    public static final long FAMILY_CHECKIN_EXPR = 10;
    /** Account id -> {epoch day of its last family check-in, days in a row}. */
    public final Map<Long, long[]> checkIns = new ConcurrentHashMap<>();

    private long checkedIn(ShellApi.Family f) {
        long today = java.time.LocalDate.now().toEpochDay();
        return f.members.stream().filter(m -> checkIns.containsKey(m) && checkIns.get(m)[0] == today).count();
    }

    /** A member checks in once a day; a check-in the day after the last one makes the run a day longer. */
    private Map<String, Object> checkIn(LocalServer.Account me) {
        if (me == null) return fail(-401, "please log in");
        ShellApi.Family f = familyOf(me);
        if (f == null) return fail(NO_FAMILY, "you are in no family");
        long today = java.time.LocalDate.now().toEpochDay();
        long[] last = checkIns.get(me.id);
        if (last != null && last[0] == today) return fail(-1, "checked in today already");
        long[] now = {today, last != null && last[0] == today - 1 ? last[1] + 1 : 1};
        checkIns.put(me.id, now);
        return ok("expr", FAMILY_CHECKIN_EXPR, "checkin_count", checkedIn(f), "stay_checkin_count", now[1], "member_count", f.members.size());
    }

    /** A member leaves its family; a head leaving hands the family to the oldest member left, or ends it when alone. */
    private Map<String, Object> quitFamily(LocalServer.Account me, long id) {
        if (me == null) return fail(-401, "please log in");
        ShellApi.Family f = family(id);
        if (f == null || !f.members.remove(me.id)) return fail(-1, "not in the family");
        if (f.members.isEmpty()) server.part(ShellApi.class).families.remove(f);
        return ok();
    }

    /** Family id -> its head (who founded it, or was handed it); a family without one is headed by its oldest account. */
    public final Map<Long, Long> familyHeads = new ConcurrentHashMap<>();

    private long head(ShellApi.Family f) {
        Long head = familyHeads.get(f.id);
        return head != null && f.members.contains(head) ? head : f.members.stream().min(Long::compare).orElse(-1L);
    }

    /** Families whose name holds q, or whose id is q, as the family rank shows them ("f"). */
    private Map<String, Object> searchFamilies(String q) {
        if (q == null || q.isBlank()) return fail(-1, "nothing to search for");
        List<Object> found = new ArrayList<>();
        for (ShellApi.Family f : server.part(ShellApi.class).families) {
            if (f.name.contains(q.trim()) || String.valueOf(f.id).equals(q.trim())) {
                found.add(map("i", f.id, "n", f.name, "c", crestName(f.id), "f", fame(server, f), "fl", 1, "u", 0, "b", f.badge, "t", "crest"));
            }
        }
        return ok("f", found, "t", map("crest", "https://static.service.example/family/$.png"));
    }

    /** The family's anchors (members who have gone live), by what their rooms received ("c"); "l" while live. */
    private Map<String, Object> familyAnchors(long id, long page, long count) {
        ShellApi.Family f = family(id);
        if (f == null) return fail(NO_FAMILY, "no such family");
        Map<Long, long[]> anchors = new LinkedHashMap<>(); // anchor id -> {received, live}
        for (LocalServer.Room r : server.rooms.values()) {
            if (!f.members.contains(r.anchorId)) continue;
            long[] a = anchors.computeIfAbsent(r.anchorId, k -> new long[2]);
            a[0] += r.received;
            if (r.open) a[1] = 1;
        }
        List<Map.Entry<Long, long[]>> sorted = new ArrayList<>(anchors.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue()[0], x.getValue()[0]));
        List<Object> rows = new ArrayList<>();
        int from = (int) Math.min(sorted.size(), (Math.max(page, 1) - 1) * count);
        for (Map.Entry<Long, long[]> e : sorted.subList(from, (int) Math.min(sorted.size(), from + count))) {
            LocalServer.Account a = server.accounts.get(e.getKey());
            rows.add(map("i", a.id, "p", a.id, "s", 1, "fi", f.id, "n", a.name, "a", "", "t", "avatar", "e", 1, "c", e.getValue()[0], "l", e.getValue()[1] == 1));
        }
        return ok("msg", rows, "t", map("avatar", "$"));
    }

    /** The notices of the family the user heads: each request to join it, newest first (one page holds them all). */
    private Map<String, Object> familyNotices(LocalServer.Account me, long page) {
        if (me == null) return fail(-401, "please log in");
        ShellApi.Family f = familyOf(me);
        List<Object> list = new ArrayList<>();
        if (page <= 1 && f != null && head(f) == me.id) {
            List<Long> asked = new ArrayList<>(familyRequests.getOrDefault(f.id, List.of()));
            java.util.Collections.reverse(asked);
            for (long uid : asked) {
                LocalServer.Account a = server.accounts.get(uid);
                if (a != null) list.add(map("time", System.currentTimeMillis() / 1000, "cont", a.name + " asks to join " + f.name, "reply", "",
                        "type", "family", "from", List.of(server.user(a, me))));
            }
        }
        return ok("data", list);
    }

    private Map<String, Object> applyFamily(LocalServer.Account me, long id) {
        if (me == null) return fail(-401, "please log in");
        ShellApi.Family f = family(id);
        if (f == null) return fail(NO_FAMILY, "no such family");
        if (f.members.contains(me.id)) return fail(-1, "already in the family");
        List<Long> asked = familyRequests.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        if (asked.contains(me.id)) return fail(-1, "asked already");
        asked.add(me.id);
        return ok();
    }

    /** Intimacy per guard level. */
    public static final long GUARD_LEVEL_INTIMACY = 1000;

    private static String packDesc(Pack pack) {
        return "<b>" + pack.roses + "</b> roses from " + pack.sponsors.size() + " sponsors";
    }

    /** A valid guard of the anchor draws once from its pack: a share of the roses left, into its bag. */
    private Map<String, Object> drawPack(LocalServer.Account me, long anchor) {
        if (me == null) return fail(-401, "please log in");
        long[] guard = guards.getOrDefault(anchor, Map.of()).get(me.id);
        if (guard == null || guard[1] < java.time.LocalDate.now().toEpochDay()) return fail(-1, "only guards draw");
        Pack pack = packs.get(anchor);
        if (pack == null || pack.roses == 0) return fail(-1, "the group gift is empty");
        long share;
        synchronized (pack) {
            if (pack.drawn.contains(me.id)) return fail(-1, "you have drawn this group gift");
            long waiting = guards.get(anchor).values().stream().filter(g -> g[1] >= java.time.LocalDate.now().toEpochDay()).count() - pack.drawn.size();
            share = (pack.roses + Math.max(waiting, 1) - 1) / Math.max(waiting, 1);
            pack.roses -= share;
            pack.drawn.add(me.id);
        }
        toBag(me.id, 1L, share);
        return ok("data", map("icon", "https://gift.cdn.example/gift/icon/1.png", "text", "you drew " + share + " roses", "de", packDesc(pack)));
    }

    /** Buys guard months for an anchor from the balance; they add to an unexpired guard. */
    private Map<String, Object> payGuard(LocalServer.Account me, long anchor, long pid) {
        if (me == null) return fail(-401, "please log in");
        long[] price = guardPrices.get(pid);
        if (price == null || server.accounts.get(anchor) == null) return fail(-1, "no such guard offer");
        if (me.coins < price[1]) return fail(-10000, "balance not enough");
        me.coins -= price[1];
        long today = java.time.LocalDate.now().toEpochDay();
        long[] g = guards.computeIfAbsent(anchor, k -> new ConcurrentHashMap<>()).computeIfAbsent(me.id, k -> new long[]{0, today});
        g[0] += price[1];
        g[1] = Math.max(g[1], today) + price[0] * 30;
        return ok("coin", me.coins);
    }

    /** The anchor's guards by intimacy ("f"), and the asking user's own row ("m") when it guards. */
    private Map<String, Object> guardRank(LocalServer.Account me, long anchor, long page) {
        Map<Long, long[]> mine = guards.getOrDefault(anchor, Map.of());
        List<Map.Entry<Long, long[]>> sorted = new ArrayList<>(mine.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        List<Object> list = new ArrayList<>();
        Map<String, Object> self = null;
        for (Map.Entry<Long, long[]> e : sorted) {
            LocalServer.Account a = server.accounts.get(e.getKey());
            Map<String, Object> row = map("a", "", "n", a.name, "l", 1, "il", 1, "iy", e.getValue()[0], "r", list.size() + 1,
                    "p", a.id, "b", a.id, "s", 1, "nj", 0);
            list.add(row);
            if (me != null && me.id == a.id) self = row;
        }
        return ok("t", "", "m", self, "f", page > 1 ? List.of() : list); // one page holds them all
    }

    /** Anchors by the intimacy their guards paid ("f"), and the asked anchor's own row ("m") when it has guards. */
    private Map<String, Object> guardMonthRank(long anchor, long page) {
        List<Map.Entry<Long, Map<Long, long[]>>> sorted = new ArrayList<>(guards.entrySet());
        sorted.sort((a, b) -> Long.compare(intimacy(b.getValue()), intimacy(a.getValue())));
        List<Object> list = new ArrayList<>();
        Map<String, Object> self = null;
        for (Map.Entry<Long, Map<Long, long[]>> e : sorted) {
            LocalServer.Account a = server.accounts.get(e.getKey());
            Map<String, Object> row = map("a", "", "n", a.name, "l", 1, "il", 1, "iy", intimacy(e.getValue()), "ig", e.getValue().size(),
                    "r", list.size() + 1, "p", a.id, "b", a.id, "s", 1, "nj", 0);
            list.add(row);
            if (a.id == anchor) self = row;
        }
        return ok("t", "", "m", self, "f", page > 1 ? List.of() : list); // one page holds them all
    }

    private static long intimacy(Map<Long, long[]> guardsOfAnchor) {
        long sum = 0;
        for (long[] g : guardsOfAnchor.values()) sum += g[0];
        return sum;
    }

    private long nobleLevel(LocalServer.Account me) {
        long level = 0;
        for (long l : nobleOf.getOrDefault(me.id, Map.of()).keySet()) level = Math.max(level, l);
        return level;
    }

    /** "avatar/frame" -> "avatar_frame", as the app names its store pages. */
    private static String pageType(String tail) {
        return tail.replace('/', '_');
    }

    private List<Map<String, Object>> backpack(LocalServer.Account me) {
        return backpacks.computeIfAbsent(me.id, k -> new CopyOnWriteArrayList<>());
    }

    private Map<String, Object> buy(LocalServer.Account me, long id) {
        if (me == null) return fail(-401, "please log in");
        for (Map.Entry<String, List<Map<String, Object>>> e : goods.entrySet()) {
            for (Map<String, Object> g : e.getValue()) {
                if (((Number) g.get("id")).longValue() != id) continue;
                long price = ((Number) g.get("coin")).longValue();
                if (me.coins < price) return fail(-8, "balance not enough");
                me.coins -= price;
                Map<String, Object> owned = new LinkedHashMap<>(g);
                owned.put("page", e.getKey());
                owned.put("enable", false);
                owned.put("count", 1);
                backpack(me).add(owned);
                return ok("coin", me.coins);
            }
        }
        return fail(-1, "no such goods");
    }

    /** The enter video of a mount (join_scene goods): bytes of its own. */
    private static byte[] giftVideo(long id) {
        return ("alpha video of gift " + id).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] enterVideo(long id) {
        return ("enter video of mount " + id).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The mount (join_scene goods) the account wears, 0 when none: the room's user info carries it ("ld2"). */
    public long wornMount(long uid) {
        for (Map<String, Object> g : backpacks.getOrDefault(uid, List.of()))
            if ("join_scene".equals(g.get("page")) && Boolean.TRUE.equals(g.get("enable"))) return ((Number) g.get("id")).longValue();
        return 0;
    }

    /** Wears (or takes off) a held item; wearing one takes off the others of its page. */
    private Map<String, Object> enable(LocalServer.Account me, long id, boolean on) {
        if (me == null) return fail(-401, "please log in");
        Map<String, Object> item = null;
        for (Map<String, Object> g : backpack(me)) if (((Number) g.get("id")).longValue() == id) item = g;
        if (item == null) return fail(-1, "not in your backpack");
        for (Map<String, Object> g : backpack(me)) if (on && g.get("page").equals(item.get("page"))) g.put("enable", false);
        item.put("enable", on);
        return ok("coin", me.coins);
    }

    /** The nobles among the users in the room now, highest level first. */
    private Map<String, Object> roomNobles(long roomId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (org.java_websocket.WebSocket ws : server.room().getConnections()) {
            RoomServer.Client c = ws.getAttachment();
            LocalServer.Account a = c == null || c.roomId != roomId ? null : server.accounts.get(c.userId);
            if (a == null || nobleLevel(a) == 0 || list.stream().anyMatch(m -> m.get("p").equals(a.id))) continue;
            list.add(map("n", a.name, "p", a.id, "b", a.id, "s", 1, "a", "", "l", 1, "nl", nobleLevel(a)));
        }
        list.sort((x, y) -> Long.compare((long) y.get("nl"), (long) x.get("nl")));
        return ok("f", list);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> nobleConfig() {
        Map<String, Object> levels = new LinkedHashMap<>();
        nobles.forEach((level, n) -> levels.put(String.valueOf(level), map("level", level, "name", n[0], "logo", "", "medal", "",
                "price", map("first", n[1], "renew", n[2], "first_present", String.valueOf(n[1]), "renew_present", String.valueOf(n[2])))));
        Map<String, Object> light = new LinkedHashMap<>();
        List<Object> privileges = new ArrayList<>();
        nobles.forEach((level, n) -> light.put(String.valueOf(level), new ArrayList<>()));
        nobleRights.forEach((id, r) -> {
            Map<String, Object> frames = new LinkedHashMap<>();
            frames.put("0", map("pic", "", "title", r[0], "des", r[0] + " for every noble"));
            for (long level : nobles.keySet()) {
                if (level < (Long) r[1]) continue;
                ((List<Object>) light.get(String.valueOf(level))).add(id);
                frames.put(String.valueOf(level), map("pic", "", "title", r[0] + " of the " + nobles.get(level)[0], "des", ""));
            }
            privileges.add(map("id", id, "label", r[0], "icon", "", "light_icon", "", "dark_icon", "", "frame", frames));
        });
        return ok("nobles", levels, "light", light, "privileges", privileges);
    }

    private Map<String, Object> giftConfig(LocalServer.Account me) {
        Map<String, Object> all = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>(server.gifts.keySet());
        server.gifts.values().forEach(g -> {
            Map<String, Object> gift = map("gd", g.id, "gn", g.name, "pr", g.price, "cb", true, "ig", server.url() + "/gift/icon/" + g.id + ".png");
            if (g.id == DOODLE_GIFT) gift.put("gr", 1);
            Integer n = frameCounts.get(g.id);
            if (n != null) gift.put("ga", List.of(map("l", 1, "f", n, "r", "https://gift.cdn.example/gift/frames/" + g.id + ".zip",
                    "m", staleMd5s.getOrDefault(g.id, md5(frames(n))), "s", 1)));
            if (alphaVideoGifts.contains(g.id)) gift.put("gv2", map("l", 1, "f", 0, "r", "https://gift.cdn.example/gift/video/" + g.id + ".mp4", "m", md5(giftVideo(g.id)), "s", 1));
            all.put(String.valueOf(g.id), gift);
        });
        all.put(String.valueOf(FREE_GIFT), map("gd", FREE_GIFT, "gn", "free rose", "pr", 0, "s", 2,
                "ig", "https://gift.cdn.example/gift/icon/" + FREE_GIFT + ".png"));
        ids.add(RED_ENVELOPE_GIFT); // type 1: the panel opens the send-envelope dialog
        all.put(String.valueOf(RED_ENVELOPE_GIFT), map("gd", RED_ENVELOPE_GIFT, "gn", "red envelope", "pr", 0, "s", 1));
        List<Object> items = new ArrayList<>();
        envelopeItems.forEach((id, v) -> items.add(map("id", id, "coin", v[0], "size", v[1])));
        List<Object> prices = new ArrayList<>();
        server.chargePacks.forEach((id, v) -> prices.add(map("charge_id", id, "pd", id, "cn", v[0], "pr", v[1], "ct", "")));
        List<Long> box = new ArrayList<>(ids);
        specialGifts.values().forEach(box::removeAll); // a room's special gifts show in that room's box only
        server.part(GameApi.class).boxEntries(all, box); // the games' entries
        // the bag (6) lists what the user holds of its gifts; the privilege gifts (3) hold the guards' group gift
        List<Object> classify = List.of(map("id", 1, "name", "gifts", "order", box), map("id", 6, "name", "bag", "order", List.of(1L, FREE_GIFT)),
                map("id", 3, "name", "privilege", "order", List.of(GROUP_GIFT)));
        Map<String, Object> scenes = new LinkedHashMap<>(); // each mount's enter animation: its video and md5
        for (Map<String, Object> g : goods.get("join_scene")) {
            long id = ((Number) g.get("id")).longValue();
            scenes.put(String.valueOf(id), map("vt", "b", "w", g.get("title") + " drives in", "vn", "https://gift.cdn.example/gift/enter/" + id + ".mp4", "vm", md5(enterVideo(id))));
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        if (me != null) bags.getOrDefault(me.id, Map.of()).forEach((id, n) -> counts.put(String.valueOf(id), map("count", n)));
        return ok("gift_counts", counts, "gift_data", ids, "video_gift_data", ids, "one_gift_data", ids, "chat_gift_data", ids,
                "gift_classify", classify, "audio_gift_classify", classify, "all_gift_data", all, "android_price_data", prices, "config_version", 1, "graffito_min", DOODLE_MIN, "graffito_max", DOODLE_MAX,
                "barrage_map", server.part(LiveApi.class).barrages, "new_scene_ani", scenes, "live_pendant", server.part(LiveApi.class).pendants,
                "express_effect", server.part(LiveApi.class).expressions,
                "redpkg_conf", map("enable", true, "position", "top-right", "templates", List.of("good luck"), "min_percent", 10,
                        "global_min_coin", 1000, "items", items));
    }
}
