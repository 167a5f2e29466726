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
 * The gift config (gifts and recharge prices) that the app syncs; the store's goods and each
 * account's backpack (bought goods, the one worn of each kind); noble levels and noble orders
 * (left unpaid, as the billing stand-in does).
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
    public final List<Map<String, Object>> nobleOrders = new CopyOnWriteArrayList<>();
    /** Account id -> the mystery-man id it shows under (noble level 6 and up may set one). */
    public final Map<Long, String> mysteryIds = new ConcurrentHashMap<>();
    /** Guard months on sale: pid -> {months, price in coins}. */
    public final Map<Long, long[]> guardPrices = new LinkedHashMap<>();
    /** Anchor id -> guard id -> {intimacy (coins paid), expiry in epoch days}. */
    public final Map<Long, Map<Long, long[]>> guards = new ConcurrentHashMap<>();

    public GiftApi(LocalServer server) {
        this.server = server;
        goods.put("props", List.of(map("id", 101, "type", "prop", "title", "rename card", "coin", 50, "rt", 16)));
        goods.put("join_scene", List.of(map("id", 201, "type", "scene", "title", "flying car", "coin", 300, "rt", 16)));
        goods.put("avatar_frame", List.of(map("id", 301, "type", "frame", "title", "golden frame", "coin", 100, "rt", 16),
                map("id", 302, "type", "frame", "title", "silver frame", "coin", 60, "rt", 16)));
        goods.put("chat_effect", List.of(map("id", 401, "type", "bubble", "title", "star bubble", "coin", 80, "rt", 16)));
        nobles.put(1L, new Object[]{"knight", 30, 20});
        nobles.put(2L, new Object[]{"duke", 300, 200});
        guardPrices.put(1L, new long[]{1, 100});
        guardPrices.put(2L, new long[]{3, 270});
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.equals("/remix_config_v2")) return giftConfig();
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
        if (path.equals("/guardian/rank")) return guardRank(me, parseLong(p.get("t_id")), parseLong(p.get("page")));
        return null;
    }

    private Map<String, Object> guardian(LocalServer.Account me, long anchor) {
        Map<Long, long[]> mine = guards.getOrDefault(anchor, Map.of());
        long intimacy = 0;
        for (long[] g : mine.values()) intimacy += g[0];
        List<Object> items = new ArrayList<>();
        guardPrices.forEach((pid, v) -> items.add(map("pid", pid, "m", v[0], "p", v[1], "rm", 0, "pm", v[1] / v[0])));
        long[] self = me == null ? null : mine.get(me.id);
        return ok("count", mine.size(), "intimacy", intimacy, "ruleUrl", "", "task_info", List.of(),
                "pay_info", map("payItems", items, "privileges", List.of()),
                "self", self == null ? null : map("level", 1, "valid", self[1] >= java.time.LocalDate.now().toEpochDay(),
                        "expire", java.time.LocalDate.ofEpochDay(self[1]).toString(), "intimacy", self[0]));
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

    private Map<String, Object> nobleConfig() {
        Map<String, Object> levels = new LinkedHashMap<>();
        nobles.forEach((level, n) -> levels.put(String.valueOf(level), map("level", level, "name", n[0], "logo", "", "medal", "",
                "price", map("first", n[1], "renew", n[2], "first_present", String.valueOf(n[1]), "renew_present", String.valueOf(n[2])))));
        return ok("nobles", levels, "light", map(), "privileges", List.of());
    }

    private Map<String, Object> giftConfig() {
        Map<String, Object> all = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>(server.gifts.keySet());
        server.gifts.values().forEach(g -> all.put(String.valueOf(g.id), map("gd", g.id, "gn", g.name, "pr", g.price, "cb", true, "ig", "http://127.0.0.1/gift/" + g.id + ".png")));
        List<Object> prices = new ArrayList<>();
        server.chargePacks.forEach((id, v) -> prices.add(map("charge_id", id, "pd", id, "cn", v[0], "pr", v[1], "ct", "")));
        List<Object> classify = List.of(map("id", 1, "name", "gifts", "order", ids));
        return ok("gift_data", ids, "video_gift_data", ids, "one_gift_data", ids, "chat_gift_data", ids,
                "gift_classify", classify, "audio_gift_classify", classify, "all_gift_data", all, "android_price_data", prices, "config_version", 1);
    }
}
