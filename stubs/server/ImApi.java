// Stand-in server: the IM and message-centre answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The IM router (hands out the broker's address and the customer-service ids), the chat message check
 * (a message to a priced user takes a free message card, else diamonds; -8 when the balance is short),
 * accosts (say hi: a free accost card, else the message price; the greeting delivered to both users),
 * the active-mode switch, blocks and the blacklist, the message centre's notices, and the gifts sent in
 * chat (paid from the sender's balance when the access node takes them).
 */
public class ImApi implements Api {
    private static final Pattern BLOCK = Pattern.compile("/v1/user/im/(\\d+)/(block|unblock|state)");
    private final LocalServer server;
    /** Where the upload host calls back for a chat file (the path its tokens name). */
    private static final String FILE_UPLOADED = "/v1/im/file/uploaded";
    /** The customer-service ids the router hands out ("kefu"). */
    public final List<String> kefu = new CopyOnWriteArrayList<>();
    /** Diamonds a chat message to this user costs (absent: free). */
    public final Map<Long, Long> messagePrice = new ConcurrentHashMap<>();
    /** Free message cards a user holds. */
    public final Map<Long, Integer> messageCards = new ConcurrentHashMap<>();
    /** user id -> whether IM active mode is on. */
    public final Map<Long, Boolean> activeMode = new ConcurrentHashMap<>();
    /** The chat messages the check let through, in order (fid, tid, type, data, client_id). */
    public final List<Map<String, String>> checked = new CopyOnWriteArrayList<>();

    /** The chat gifts paid for, in order (fid, tid, gift, count, cost). */
    public final List<Map<String, Object>> giftsSent = new CopyOnWriteArrayList<>();

    /** Free accost cards a user holds. */
    public final Map<Long, Integer> accostCards = new ConcurrentHashMap<>();
    /** The accosts made, in order (fid, tid, cost_type); a user accosts each other user once. */
    public final List<Map<String, Object>> accosts = new CopyOnWriteArrayList<>();
    /** The quick phrases a chat offers (/im/short_txt), in order. */
    public final List<String> phrases = new CopyOnWriteArrayList<>(List.of("Hi, are you there?", "Nice to meet you", "Call me when you are free"));
    /** The greeting an accost delivers. */
    public String accostText = "Hi, nice to meet you";

    public ImApi(LocalServer server) {
        this.server = server;
    }

    /** The ids a user blocked: one blacklist with the user pages' blocks (AccountApi). */
    public Set<Long> blocked(long uid) {
        return server.part(AccountApi.class).blocks.computeIfAbsent(uid, k -> new java.util.LinkedHashSet<>());
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        String path = req.path;
        Map<String, String> p = req.params;
        if (path.equals("/im/router")) return ok("acc_addr", server.im().hostPort(), "kefu", new ArrayList<>(kefu), "min_valid_heartbeat", 3);
        if (path.equals("/v1/notice/get_list_v1")) return ok("data", summary(me), "anchor", 0, "has_more", false);
        if (DRAWERS.containsKey(path)) return ok("data", drawer(me, DRAWERS.get(path)), "anchor", 0, "has_more", false);
        if (path.startsWith("/v1/notice/")) return ok("data", List.of(), "has_more", false);
        if (path.equals("/im/checkmsg")) return check(me, p);
        if (path.equals("/v1/im/file/upload")) { // a chat picture's or voice's upload token, called back below
            if (me == null) return fail(-401, "please log in");
            return server.upload.token(me, FILE_UPLOADED);
        }
        if (path.equals(FILE_UPLOADED)) { // the upload host's callback: the stored file's URL, which the message then carries
            if (me == null) return fail(-401, "please log in");
            return ok("key", p.get("key"), "url", p.get("url"));
        }
        if (path.equals("/im/hit_on")) return accost(me, p);
        if (path.equals("/im/short_txt")) {
            List<Object> txts = new ArrayList<>();
            for (int i = 0; i < phrases.size(); i++) txts.add(LocalServer.map("id", i + 1, "text", phrases.get(i)));
            return ok("txts", txts);
        }
        if (path.equals("/im/trigger/op")) {
            if (me == null) return fail(-401, "please log in");
            activeMode.put(me.id, "1".equals(p.get("val")));
            return ok();
        }
        Matcher m = BLOCK.matcher(path);
        if (m.matches()) {
            if (me == null) return fail(-401, "please log in");
            long target = Long.parseLong(m.group(1));
            if (m.group(2).equals("state")) return ok("is_block", blocked(me.id).contains(target));
            if (!server.accounts.containsKey(target)) return fail(-1, "no such user");
            if (m.group(2).equals("block")) blocked(me.id).add(target);
            else blocked(me.id).remove(target);
            return ok();
        }
        if (path.equals("/v1/user/blocklist")) {
            if (me == null) return fail(-401, "please log in");
            List<Object> list = new ArrayList<>();
            long page = Math.max(1, parseLong(p.get("page")));
            if (page == 1) for (long id : blocked(me.id)) if (server.accounts.containsKey(id)) list.add(server.user(server.accounts.get(id), me));
            return ok("data", list, "has_more", false);
        }
        return null;
    }

    /** The message centre's drawers and the notice types each lists; these types show as one summary row each. */
    private static final Map<String, List<String>> DRAWERS = Map.of("/v1/notice/follows", List.of("user_follow"),
            "/v1/notice/votes", List.of("article_vote"), "/v1/notice/article_rewards", List.of("article_reward"),
            "/v1/notice/community", List.of("community_reply", "community_vote"));

    /** A notice's type as the app names it (a follow is stored as "follow"). */
    private static String type(Map<String, Object> n) {
        return "follow".equals(n.get("type")) ? "user_follow" : String.valueOf(n.get("type"));
    }

    private static Map<String, Object> asMessage(Map<String, Object> n) {
        Map<String, Object> m = new java.util.LinkedHashMap<>(n);
        m.put("type", type(n));
        return m;
    }

    /** Newest first: one row per drawer type (its latest notice, with the unread count), every other notice as it is. */
    private static List<Object> summary(LocalServer.Account me) {
        List<Object> out = new ArrayList<>();
        Map<String, Map<String, Object>> rows = new java.util.HashMap<>();
        for (Map<String, Object> n : me.notices) {
            String t = type(n);
            boolean drawer = DRAWERS.values().stream().anyMatch(l -> l.contains(t));
            Map<String, Object> row = drawer ? rows.get(t) : null;
            if (row == null) {
                row = asMessage(n);
                row.put("unread", 0);
                out.add(row);
                if (drawer) rows.put(t, row);
            }
            if (!Boolean.TRUE.equals(n.get("read_status"))) row.put("unread", (int) row.get("unread") + 1);
        }
        return out;
    }

    /** The notices of a drawer's types, newest first; listing them marks them read. */
    private static List<Object> drawer(LocalServer.Account me, List<String> types) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : me.notices) {
            if (!types.contains(type(n))) continue;
            out.add(asMessage(n));
            n.put("read_status", true);
        }
        return out;
    }

    /**
     * A chat message the access node takes from a client: a gift (type 6) costs its price in the gift config
     * times send_num, from the sender's balance, and the sender is told the new balance (1013). With the
     * balance short nothing is taken or delivered, and the sender gets the diamond limit (-8) for the message.
     * Returns whether the message is delivered.
     */
    public boolean charge(String from, JsonObject message) {
        if (!message.has("type") || message.get("type").getAsInt() != 6) return true;
        JsonObject data = message.getAsJsonObject("data");
        LocalServer.Account a = server.accounts.get(parseLong(from));
        LocalServer.Gift g = data == null || !data.has("gift_id") ? null : server.gifts.get(data.get("gift_id").getAsLong());
        long count = data != null && data.has("send_num") ? Math.max(1, data.get("send_num").getAsLong()) : 1;
        Gson gson = new Gson();
        synchronized (server) {
            long cost = g == null ? Long.MAX_VALUE : g.price * count;
            if (a == null || a.coins < cost) {
                String clientId = message.has("client_id") ? message.get("client_id").getAsString() : "";
                server.im().deliver(from, gson.toJson(LocalServer.map("type", -8, "data",
                        LocalServer.map("client_id", clientId, "reason", "diamonds not enough"))));
                return false;
            }
            a.coins -= cost;
            a.spent += cost;
            giftsSent.add(LocalServer.map("fid", a.id, "tid", message.get("tid").getAsString(), "gift", g.id, "count", count, "cost", cost));
            server.im().deliver(from, gson.toJson(LocalServer.map("type", 1013, "data", LocalServer.map("coin", a.coins))));
        }
        return true;
    }

    /** Whether from has accosted to. */
    public boolean accosted(long from, long to) {
        return accosts.stream().anyMatch(a -> a.get("fid").equals(from) && a.get("tid").equals(to));
    }

    /**
     * An accost (say hi): takes a free accost card (cost type 2), else what a message to the user costs in
     * diamonds (cost type 1; -8 when short), and delivers the greeting (type 10) to both users.
     */
    private Map<String, Object> accost(LocalServer.Account me, Map<String, String> p) {
        if (me == null) return fail(-401, "please log in");
        LocalServer.Account to = server.accounts.get(parseLong(p.get("to_source_id")));
        if (to == null || to.id == me.id) return fail(-1, "no such user");
        if (accosted(me.id, to.id)) return fail(-1, "already said hi");
        int cards = accostCards.getOrDefault(me.id, 0);
        int costType = cards > 0 ? 2 : 1;
        synchronized (server) {
            long price = messagePrice.getOrDefault(to.id, 0L);
            if (cards > 0) accostCards.put(me.id, cards - 1);
            else if (me.coins < price) return fail(-8, "diamonds not enough");
            else me.coins -= price;
        }
        accosts.add(LocalServer.map("fid", me.id, "tid", to.id, "cost_type", costType));
        String message = new Gson().toJson(LocalServer.map("type", 10, "client_id", "hit-" + accosts.size(), "fid", String.valueOf(me.id),
                "tid", String.valueOf(to.id), "session_type", "1", "ts", System.currentTimeMillis(), "data", LocalServer.map("content", accostText)));
        server.im().deliver(String.valueOf(to.id), message);
        server.im().deliver(String.valueOf(me.id), message);
        return ok("cost_type", costType, "card_total", accostCards.getOrDefault(me.id, 0));
    }

    private Map<String, Object> check(LocalServer.Account me, Map<String, String> p) {
        if (me == null) return fail(-401, "please log in");
        long to = parseLong(p.get("tid"));
        if (!String.valueOf(me.id).equals(p.get("fid")) || !server.accounts.containsKey(to)) return fail(-1, "bad message");
        if (blocked(to).contains(me.id)) return fail(-2, "you are blocked");
        long price = messagePrice.getOrDefault(to, 0L);
        int consume = 0;
        if (price > 0) {
            int cards = messageCards.getOrDefault(me.id, 0);
            if (cards > 0) {
                messageCards.put(me.id, cards - 1);
            } else if (me.coins >= price) {
                me.coins -= price;
                consume = (int) price;
            } else {
                return fail(-8, "diamonds not enough");
            }
        }
        checked.add(Map.of("fid", p.get("fid"), "tid", p.get("tid"), "type", String.valueOf(p.get("type")),
                "data", String.valueOf(p.get("data")), "client_id", String.valueOf(p.get("client_id"))));
        return ok("consume", consume, "card_total", messageCards.getOrDefault(me.id, 0));
    }
}
