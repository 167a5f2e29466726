// Stand-in for the app's HTTP API servers (every *.example host): accounts, SMS-code login, balances, follows, rooms, feeds, notices, IM router, billing (orders stay unpaid).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 answering by path (the host the app meant arrives in
 * X-Original-Host). start() also starts the room WebSocket server and the MQTT broker.
 * Tests: {@code server.start(); System.setProperty("app.local.server", server.url());}
 */
public class LocalServer {

    /** A reply map holding this key answers with these bytes (a file), not with JSON. */
    public static final String FILE = "file";

    /** A request as received: the app's GET params come in the query, POST/DELETE params as a JSON body. */
    public static final class Req {
        public final String method, path, host, token;
        public final Map<String, String> params;
        /** The app's version (App-Version header). */
        public String version;

        Req(String method, String path, String host, String token, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.token = token;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    public static final class Account {
        public final long id;
        public String phone, name, token, password;
        public long coins;
        /** Coins spent on gifts (levels, the send rank). */
        public long spent;
        public final Set<Long> follows = new LinkedHashSet<>();
        /** Profile fields set through /v1/user/modify (gender, intro, birthday, ...). */
        public final Map<String, String> profile = new ConcurrentHashMap<>();
        public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();

        Account(long id, String phone, String name) {
            this.id = id;
            this.phone = phone;
            this.name = name;
        }
    }

    public static final class Room {
        public final long id, anchorId;
        public final String title, streamId;
        public boolean open = true;
        public long received;

        Room(long id, long anchorId, String title) {
            this.id = id;
            this.anchorId = anchorId;
            this.title = title;
            this.streamId = "stream_" + id;
        }
    }

    public static final class Gift {
        public final long id, price;
        public final String name;

        Gift(long id, String name, long price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    // ---- stored state (tests may read and seed it) ----
    public final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<Long, Room> rooms = new ConcurrentHashMap<>();
    public final Map<Long, Gift> gifts = new LinkedHashMap<>();
    /** Recharge packs: charge id -> {coins, price in yuan}. */
    public final Map<Long, long[]> chargePacks = new LinkedHashMap<>();
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> feeds = new CopyOnWriteArrayList<>();
    public final List<Req> requests = new CopyOnWriteArrayList<>();
    public final List<Req> unknown = new CopyOnWriteArrayList<>();
    /** The review flag the review-mask endpoint answers (1 = in review). */
    public volatile int review = 0;

    private final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    private long nextId = 10001;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer http;
    private RoomServer room;
    private ImBroker im;
    /** The upload host (Qiniu form uploads) and the files stored through it. */
    public final QiniuUpload upload = new QiniuUpload(this);

    public LocalServer() {
        gifts.put(1L, new Gift(1, "rose", 1));
        gifts.put(2L, new Gift(2, "heart", 10));
        gifts.put(3L, new Gift(3, "rocket", 100));
        chargePacks.put(1L, new long[]{60, 6});
        chargePacks.put(2L, new long[]{300, 30});
        chargePacks.put(3L, new long[]{980, 98});
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        room = new RoomServer(this);
        room.start();
        im = new ImBroker(this);
        im.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        pool.shutdownNow();
        if (room != null) room.stopQuietly();
        if (im != null) im.stop();
    }

    /** The value for the system property app.local.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public RoomServer room() {
        return room;
    }

    public ImBroker im() {
        return im;
    }

    // ---- state operations (also used by RoomServer) ----

    /** A new account with a current login token (seed accounts act as logged in). */
    public synchronized Account addAccount(String phone, String name, long coins) {
        Account a = new Account(nextId++, phone, name);
        a.coins = coins;
        a.token = UUID.randomUUID().toString();
        accounts.put(a.id, a);
        return a;
    }

    public synchronized Room openRoom(long anchorId, String title) {
        for (Room r : rooms.values()) if (r.anchorId == anchorId && r.open) return r;
        Room r = new Room(nextId++, anchorId, title);
        rooms.put(r.id, r);
        return r;
    }

    public Account byToken(String token) {
        if (token == null) return null;
        for (Account a : accounts.values()) if (token.equals(a.token)) return a;
        return null;
    }

    /** Takes price x count coins from the sender for the room's anchor; false (nothing taken) when the balance is short. */
    public synchronized boolean spend(long uid, long roomId, long giftId, long count) {
        Account a = accounts.get(uid);
        Gift g = gifts.get(giftId);
        Room r = rooms.get(roomId);
        long cost = g == null ? Long.MAX_VALUE : g.price * Math.max(count, 1);
        if (a == null || r == null || !r.open || a.coins < cost) return false;
        a.coins -= cost;
        a.spent += cost;
        r.received += cost;
        return true;
    }

    public synchronized void closeRoom(long roomId) {
        Room r = rooms.get(roomId);
        if (r != null) r.open = false;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> out;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = type != null && type.startsWith("multipart/form-data");
            if (multipart && ex.getRequestURI().getPath().equals("/")) {
                out = upload.receive(body, type);
            } else if (ex.getRequestURI().getPath().startsWith("/upload/")) {
                byte[] file = upload.files.get(ex.getRequestURI().getPath().substring(8));
                out = file == null ? fail(-404, "no such file") : map(FILE, file);
            } else {
                if (multipart) {
                    upload.form(body, type, params); // a file sent with a form to an app path: its fields, the file's URL as "url"
                } else if (body.length > 0) {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    } else {
                        parseForm(text, params);
                    }
                }
                String host = ex.getRequestHeaders().getFirst("X-Original-Host");
                String token = ex.getRequestHeaders().getFirst("Token");
                Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), host, token, params);
                req.version = ex.getRequestHeaders().getFirst("App-Version");
                requests.add(req);
                synchronized (this) {
                    out = answer(req, byToken(token));
                }
            }
        } catch (RuntimeException e) {
            out = fail(1, "server error: " + e);
        }
        byte[] bytes = out.get(FILE) instanceof byte[] ? (byte[]) out.get(FILE) : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out.containsKey(FILE) ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Each part's answers, asked in this order; the first that serves the path answers. */
    private final List<Api> parts = List.of(new ShellApi(this), new AccountApi(this), new WebApi(this), new LiveApi(this),
            new AnchorApi(this), new GameApi(this), new GiftApi(this), new OvoApi(this), new PayApi(this), new FeedApi(this), new ImApi(this));

    /** The part of the given class, for tests that seed or read its state. */
    public <T extends Api> T part(Class<T> type) {
        for (Api a : parts) if (type.isInstance(a)) return type.cast(a);
        throw new IllegalArgumentException(type.getName());
    }

    Map<String, Object> answer(Req req, Account me) {
        String path = req.path;
        // everything below acts for the logged-in user
        boolean needsLogin = path.endsWith("/balance") || path.endsWith("/follow") || path.endsWith("/unfollow")
                || path.contains("/charge") || path.endsWith("/stream/new") || path.endsWith("/stream/close") || path.endsWith("/deliver") || path.startsWith("/v1/notice/");
        if (needsLogin && me == null) return fail(-401, "please log in");
        part(PayApi.class).creditPaid(); // orders a test marked paid count in every balance
        for (Api part : parts) {
            Map<String, Object> out = part.answer(req, me);
            if (out != null) return out;
        }
        unknown.add(req);
        return fail(-404, "not served here: " + path);
    }

    public Room openRoomOf(Account me) {
        if (me == null) return null;
        for (Room r : rooms.values()) if (r.anchorId == me.id && r.open) return r;
        return null;
    }

    public List<Object> lives(Account me, Account followedBy, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        if (parseLong(p.getOrDefault("page", "1")) > 1) return list;
        for (Room r : rooms.values()) {
            if (r.open && accounts.containsKey(r.anchorId) && (followedBy == null || followedBy.follows.contains(r.anchorId))) list.add(live(r, me));
        }
        return list;
    }

    public Map<String, Object> live(Room r, Account me) {
        int visitors = room == null ? 0 : room.count(r.id);
        return map("id", r.id, "room_id", r.id, "stream_id", r.streamId, "status", r.open ? 1 : 0, "content", r.title,
                "author", user(accounts.get(r.anchorId), me), "visitors_count", visitors, "coin_count", r.received);
    }

    public Map<String, Object> giftConfig() {
        Map<String, Object> all = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>(gifts.keySet());
        gifts.values().forEach(g -> all.put(String.valueOf(g.id), map("gd", g.id, "gn", g.name, "pr", g.price, "cb", true)));
        List<Object> prices = new ArrayList<>();
        chargePacks.forEach((id, v) -> prices.add(map("charge_id", id, "pd", id, "cn", v[0], "pr", v[1], "ct", "")));
        return ok("gift_data", ids, "video_gift_data", ids, "one_gift_data", ids, "chat_gift_data", ids,
                "all_gift_data", all, "android_price_data", prices, "config_version", 1);
    }

    /** The account as the app's User JSON, with follow flags seen from viewer. */
    public Map<String, Object> user(Account a, Account viewer) {
        if (a == null) return null;
        int followers = 0;
        for (Account x : accounts.values()) if (x.follows.contains(a.id)) followers++;
        return map("id", a.id, "platform_id", a.id, "origin_id", a.id, "origin", 1, "remix_uid", a.id, "nick_id", String.valueOf(a.id), "name", a.name,
                "headurl", a.profile.getOrDefault("headurl", ""), "avatar", a.profile.getOrDefault("headurl", ""), "gender", a.profile.getOrDefault("gender", ""),
                "intro", a.profile.getOrDefault("intro", ""), "state", a.profile.getOrDefault("state", ""), "birthday", a.profile.getOrDefault("birthday", ""), "level", 1,
                "is_follow", viewer != null && viewer.follows.contains(a.id), "is_followed", viewer != null && a.follows.contains(viewer.id),
                "follow_count", a.follows.size(), "followed_count", followers);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("err", 0);
        m.putAll(map(kv));
        return m;
    }

    public static Map<String, Object> fail(int err, String msg) {
        return map("err", err, "err_msg", msg);
    }

    public static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null) return p.get(k);
        return null;
    }

    public static long parseLong(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The requests received at this path, oldest first. */
    public List<Req> received(String path) {
        List<Req> list = new ArrayList<>();
        for (Req r : requests) if (r.path.equals(path)) list.add(r);
        return Collections.unmodifiableList(list);
    }
}
