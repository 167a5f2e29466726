// Stand-in server: the start chain and home screen answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start chain (online config, domains, review state, launch config, launch report, start-up popup,
 * update check and its APK), the home live lists with their banners, the open rooms' streams, the follow tab and user search.
 */
public class ShellApi implements Api {
    private final LocalServer server;

    /** The API hosts the domain config hands out, by kind (api, live, pay, static). */
    public final Map<String, Object> domains = new java.util.concurrent.ConcurrentHashMap<>(map("api", "https://api.service.example",
            "live", "https://live.service.example", "pay", "https://pay.service.example", "static", "https://static.service.example"));
    /** The rooms that are voice (audio) rooms. */
    public final java.util.Set<Long> audioRooms = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Operator banners shown over the home list (the app's Banner JSON: url, redirect_url, ...). */
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    /** The start-up popup's page (null: none), and the open-screen pictures handed out with it. */
    public volatile String popupUrl;
    public final List<Map<String, Object>> openScreenPics = new CopyOnWriteArrayList<>();
    /** The newest release the update check offers (null: none) and its APK bytes. */
    public volatile String releaseVersion;
    public volatile boolean releaseForced;
    public volatile byte[] releaseApk;
    /** The bottom tabs' keys in order, as the launch config sends them (empty: the app's five fixed tabs). */
    public final List<String> tabOrder = new CopyOnWriteArrayList<>();
    /** The tab the main screen starts on, as the launch config names it (a key or an index). */
    public volatile Object tabIndex = 0;
    /** Launch reports received. */
    public volatile int launches;
    /** Families (the family rank): their fame is what their members spent on gifts. */
    public final List<Family> families = new CopyOnWriteArrayList<>();

    public static final class Family {
        public final long id;
        public String name, badge, notice = "";
        public final java.util.Set<Long> members = java.util.concurrent.ConcurrentHashMap.newKeySet();

        public Family(long id, String name, String badge) {
            this.id = id;
            this.name = name;
            this.badge = badge;
        }
    }

    public ShellApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        switch (path) {
            case "/app.conf":
                return ok(); // no online key: the app keeps its default domain-config URL
            case "/v1/domain/conf":
                return ok("domain", domains);
            case "/v1/review/mask/info":
                return ok("review", server.review, "show1v1", server.review == 1 ? 0 : 1);
            case "/v1/launch/config":
                // voice rooms are listed (audio_list_show) where the tabs hold the audio tab
                return tabOrder.isEmpty() ? ok("tab_index", tabIndex)
                        : ok("tab_index", tabIndex, "tab_order", tabOrder, "audio_list_show", tabOrder.contains("audio") ? 1 : 0);
            case "/v1/launch":
                return ok("launches", ++launches);
            case "/v1/startup/popupWindow":
                return ok("popupwindow", popupUrl == null ? null : map("popup_url", popupUrl), "openScreenPics", openScreenPics);
            case "/v1/upgrade":
                return upgrade(req.version);
            case "/gift/rank":
                return giftRank(parseLong(p.get("type")));
            case "/family/week/rank":
                return familyRank(parseLong(p.getOrDefault("page", "1")), parseLong(p.getOrDefault("count", "10")), false, me);
            case "/family/myfamily/rank":
                return familyRank(1, 0, true, me);
            case "/user/search":
                return search(p.getOrDefault("q", ""), parseLong(p.get("page")), parseLong(p.get("count")), me);
            default:
                break;
        }
        if (releaseApk != null && path.equals(apkPath())) return map(LocalServer.FILE, releaseApk);
        if (path.startsWith("/live/") && path.endsWith(".flv")) { // an open room's stream; a closed room's is gone
            for (LocalServer.Room r : server.rooms.values()) if (r.open && path.equals("/live/" + r.streamId + ".flv")) return map(LocalServer.FILE, flv(10));
            return fail(-404, "the live has ended");
        }
        if (path.matches("/v1/live/stream/(list|newest_list|qb/list|qb/new/list|in/list)")) {
            List<Object> lives = withShare(server.lives(me, null, p));
            return parseLong(p.getOrDefault("page", "1")) > 1 ? ok("feeds", lives) : ok("feeds", lives, "banners", banners);
        }
        if (path.equals("/v1/audio/stream/list") || path.equals("/v1/live/stream/qb/audio/list")) return ok("feeds", audioLives(me, p));
        if (path.equals("/v1/user/follow/feed/list")) return ok("stream", server.lives(me, me, p));
        if (path.equals("/v1/user/follow/recommend")) return ok("feeds", unfollowedLives(me));
        if (path.equals("/v1/feed/index_alpha") && "api.liveapp.example".equals(req.host)) return ok("feeds", followedVideos(me, p));
        return null;
    }

    /** Where a room's stream is pulled from: HTTP-FLV (the app's default "hdl" protocol) from this server. */
    public String pullUrl(LocalServer.Room r) {
        return server.url() + "/live/" + r.streamId + ".flv";
    }

    /** Seconds of a 16x16 H.264 stream in FLV: the decoder config, then 25 frames a second, a key frame each second. */
    static byte[] flv(int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{'F', 'L', 'V', 1, 1, 0, 0, 0, 9, 0, 0, 0, 0}); // video only; no tag before
        flvTag(out, 0, 0x17, 0, new byte[]{1, 0x42, 0, 0x0a, (byte) 0xff, (byte) 0xe1, 0, 6, 0x67, 0x42, 0, 0x0a, (byte) 0xf4, (byte) 0xf2, // SPS: baseline, 1x1 macroblocks
                1, 0, 4, 0x68, (byte) 0xce, 0x38, (byte) 0x80}); // PPS
        for (int i = 0; i < seconds * 25; i++) {
            byte[] nal = i % 25 == 0 ? new byte[]{0x65, (byte) 0x88, (byte) 0x84, 0x21} : new byte[]{0x41, (byte) 0x9a, 0x21, 0x43};
            flvTag(out, i * 40, i % 25 == 0 ? 0x17 : 0x27, 1, ByteBuffer.allocate(4 + nal.length).putInt(nal.length).put(nal).array());
        }
        return out.toByteArray();
    }

    /** One FLV video tag (AVC: frame type and codec, packet type, no composition offset) and the size after it. */
    private static void flvTag(ByteArrayOutputStream out, int ms, int frame, int packetType, byte[] body) {
        int size = 5 + body.length;
        ByteBuffer t = ByteBuffer.allocate(11 + size + 4).put((byte) 9).put((byte) (size >> 16)).putShort((short) size)
                .put((byte) (ms >> 16)).putShort((short) ms).put((byte) (ms >> 24)).put(new byte[3]);
        out.writeBytes(t.put((byte) frame).put((byte) packetType).put(new byte[3]).put(body).putInt(11 + size).array());
    }

    private String apkPath() {
        return "/download/app-" + releaseVersion + ".apk";
    }

    /** A release newer than the asking app's version is offered with its download link; otherwise no link. */
    private Map<String, Object> upgrade(String ver) {
        if (releaseVersion == null || compare(releaseVersion, ver) <= 0) return ok();
        return ok("title", "New version " + releaseVersion, "sub_title", "", "content", "Update from " + ver + " to " + releaseVersion,
                "button", "Update", "download_link", "https://static.service.example" + apkPath(),
                "force_upgrade", releaseForced, "cur_version", releaseVersion);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? parseLong(x[i]) : 0) - (i < y.length ? parseLong(y[i]) : 0);
            if (d != 0) return d > 0 ? 1 : -1;
        }
        return 0;
    }

    /** Users whose name holds q, or whose id is q, count to a page. */
    private Map<String, Object> search(String q, long page, long count, LocalServer.Account me) {
        List<Object> found = new ArrayList<>();
        for (LocalServer.Account a : server.accounts.values()) {
            if (!q.isEmpty() && (a.name.toLowerCase().contains(q.toLowerCase()) || String.valueOf(a.id).equals(q))) found.add(server.user(a, me));
        }
        int size = (int) (count > 0 ? count : 12), from = (int) Math.max(0, (Math.max(page, 1) - 1) * size);
        return ok("users", from >= found.size() ? List.of() : found.subList(from, Math.min(found.size(), from + size)));
    }

    /** Type 1: the accounts that spent the most on gifts; type 2: the anchors whose rooms received the most. */
    private Map<String, Object> giftRank(long type) {
        Map<Long, Long> total = new java.util.HashMap<>();
        if (type == 2) {
            for (LocalServer.Room r : server.rooms.values()) if (r.received > 0) total.merge(r.anchorId, r.received, Long::sum);
        } else {
            for (LocalServer.Account a : server.accounts.values()) if (a.spent > 0) total.put(a.id, a.spent);
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(total.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Long, Long> e : sorted) {
            LocalServer.Account a = server.accounts.get(e.getKey());
            if (a != null) data.add(map("n", a.name, "p", a.id, "s", 1, "b", a.id, "a", "", "c", e.getValue(), "l", 1, "r", data.size() + 1));
        }
        return ok("data", data);
    }

    /**
     * The families by fame (their members' gift spending), a page of them as the app's FamilyRankData ("f"),
     * or the one mine belongs to ("m", null when none); "t" maps each crest template to its URL pattern.
     */
    private Map<String, Object> familyRank(long page, long count, boolean mine, LocalServer.Account me) {
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Family f : families) {
            long fame = 0;
            for (long m : f.members) {
                LocalServer.Account a = server.accounts.get(m);
                if (a != null) fame += a.spent;
            }
            ranked.add(map("i", f.id, "n", f.name, "c", server.part(GiftApi.class).crestName(f.id), "f", fame, "fl", 1, "u", 0, "b", f.badge, "t", "crest"));
        }
        ranked.sort((x, y) -> Long.compare((Long) y.get("f"), (Long) x.get("f")));
        Map<String, Object> mineRow = null;
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).put("r", i + 1);
            if (me != null && familyOf(me.id) == (Long) ranked.get(i).get("i")) mineRow = ranked.get(i);
        }
        Map<String, Object> t = map("crest", "https://static.service.example/family/$.png");
        if (mine) return ok("m", mineRow, "t", t);
        int from = (int) Math.min(ranked.size(), (Math.max(page, 1) - 1) * count);
        return ok("f", ranked.subList(from, (int) Math.min(ranked.size(), from + count)), "t", t);
    }

    private long familyOf(long accountId) {
        for (Family f : families) if (f.members.contains(accountId)) return f.id;
        return -1;
    }

    /** The open voice rooms, marked as such (room_type 1). */
    @SuppressWarnings("unchecked")
    private List<Object> audioLives(LocalServer.Account me, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Object o : server.lives(me, null, p)) {
            Map<String, Object> live = (Map<String, Object>) o;
            if (audioRooms.contains(live.get("room_id"))) {
                live.put("room_type", 1);
                list.add(live);
            }
        }
        return withShare(list);
    }

    /** Each live with its pull URL and the share info its share page sends: the room's page, the title and the anchor's caption. */
    @SuppressWarnings("unchecked")
    private List<Object> withShare(List<Object> lives) {
        for (Object o : lives) {
            Map<String, Object> live = (Map<String, Object>) o, author = (Map<String, Object>) live.get("author");
            live.put("hdl_live_url", pullUrl(server.rooms.get(live.get("room_id"))));
            live.put("share", map("url", "https://static.service.example/live/" + live.get("room_id"), "title", live.get("content"),
                    "caption", author.get("name") + " is live", "imageUrl", ""));
        }
        return lives;
    }

    /**
     * The followed users' short videos (the feed part's, newest first), ten to a page: "inc" the ones above score
     * (a refresh), "desc" the next ones below it; a video without its own score counts its id.
     */
    private List<Object> followedVideos(LocalServer.Account me, Map<String, String> p) {
        long score = parseLong(p.getOrDefault("score", "0"));
        boolean inc = !"desc".equals(p.get("order"));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> v : server.part(FeedApi.class).videos) {
            long s = parseLong(String.valueOf(v.getOrDefault("score", v.get("id"))));
            LocalServer.Account author = server.accounts.get(parseLong(String.valueOf(((Map<?, ?>) v.get("author")).get("id"))));
            if (me != null && author != null && me.follows.contains(author.id) && (inc ? s > score : s < score) && page.size() < 10) {
                Map<String, Object> shown = new java.util.LinkedHashMap<>(v);
                shown.put("score", s);
                shown.put("author", server.user(author, me));
                page.add(shown);
            }
        }
        return page;
    }

    /** Open rooms of anchors the user does not follow yet: the people the follow tab recommends. */
    private List<Object> unfollowedLives(LocalServer.Account me) {
        List<Object> list = new ArrayList<>();
        for (LocalServer.Room r : server.rooms.values()) {
            if (r.open && server.accounts.containsKey(r.anchorId) && (me == null || r.anchorId != me.id && !me.follows.contains(r.anchorId))) {
                list.add(server.live(r, me));
            }
        }
        return list;
    }
}
