// Stand-in server: the login, account and user-page answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.first;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logins (SMS code, password, QQ), users and their follow lists, follows, profile edits, logout; random names,
 * recommended follows, blocks, reports, adolescent-mode passwords, phone binding, account switching, the
 * user's settings (noble props, 1v1 switch), feedback, the adolescent mode's video list and album pictures.
 */
public class AccountApi implements Api {
    private static final Pattern USER_PATH = Pattern.compile("/v1/user/(\\d+)");
    private static final Pattern BLOCK_PATH = Pattern.compile("/v1/user/(\\d+)/(block|unblock)");
    /** Blocked user ids by account id. */
    public final Map<Long, Set<Long>> blocks = new HashMap<>();
    /** Adolescent-mode passwords by account id (present while the mode is on). */
    public final Map<Long, String> adolescentPasswords = new HashMap<>();
    /** Bound phone numbers by account id. */
    public final Map<Long, String> boundPhones = new HashMap<>();
    /** The account each QQ openid signed in to. */
    public final Map<String, Long> qqAccounts = new HashMap<>();
    /** Accounts whose logins ask for the phone check (bound_ph 0) until it passes (PayApi's /v1/phone/verfiy). */
    public final Set<Long> phoneCheck = new java.util.HashSet<>();
    /** Per-account settings as last sent (invisible_st, mysteryer_st, disturb_on, ...). */
    public final Map<Long, Map<String, String>> settings = new HashMap<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    /** The feedback words of a staff account (LiveApi.inspectors): inspect mode on or off (code 1), and the test server (code 2, its API address). */
    public String inspectWord = "@@inspect", testServerWord = "@@testserver", testServer = "https://test1.app-host.example/";
    /** The staff accounts that turned inspect mode on. */
    public final Set<Long> inspecting = new java.util.HashSet<>();
    /** Album pictures (id, gallery_url) by account id, in the order the owner sorted them. */
    public final Map<Long, List<Map<String, Object>>> galleries = new HashMap<>();
    private long nextGalleryId = 1;
    /** The videos the adolescent mode may show (id, score, author, ...), highest score first. */
    public final List<Map<String, Object>> adolescentVideos = new CopyOnWriteArrayList<>();
    private static final Pattern FOLLOW_LIST = Pattern.compile("/v1/user/(\\d+)/(followlist|followedlist)");
    private final LocalServer server;

    public AccountApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        Matcher m;
        switch (path) {
            case "/v1/user/phone/getcode": {
                String phone = p.get("phone_number");
                if (phone == null || phone.isEmpty()) return fail(-1, "phone number required");
                // The six-digit code is only stored for the later sign-in, retrieve or bind check
                // and is not sent anywhere from here; nextInt giving 4217 is kept as "004217".
                server.smsCodes.put(phone, String.format("%06d", server.random.nextInt(1_000_000)));
                return ok();
            }
            case "/v1/user/phone/codesignin":
            case "/v1/user/phone/retrieve": {
                String phone = p.get("phone_number"), code = p.get("ident_code");
                if (phone == null || code == null || !code.equals(server.smsCodes.get(phone))) return fail(-1, "wrong verification code");
                server.smsCodes.remove(phone);
                LocalServer.Account a = null;
                for (LocalServer.Account x : server.accounts.values()) if (phone.equals(x.phone)) a = x;
                boolean isNew = a == null;
                // An unknown number gets a fresh account named after its last four digits, so
                // "13800001234" becomes "user1234"; retrieve therefore also signs up new numbers.
                if (isNew) a = server.addAccount(phone, "user" + phone.substring(Math.max(0, phone.length() - 4)), 0);
                if (p.containsKey("password")) a.password = p.get("password");
                a.token = UUID.randomUUID().toString();
                return ok("token", a.token, "user", server.user(a, a), "isnewid", isNew ? 1 : 0, "user_sig", "", "isrcmdfollow", false);
            }
            case "/v1/user/phone/signin": {
                for (LocalServer.Account a : server.accounts.values()) {
                    if (a.phone != null && a.phone.equals(p.get("phone_number")) && a.password != null && a.password.equals(p.get("password"))) {
                        a.token = UUID.randomUUID().toString();
                        return ok("token", a.token, "user", server.user(a, a), "isnew", false, "user_sig", "", "isrcmdfollow", false); // a password login is never a new account
                    }
                }
                return fail(-1, "wrong phone number or password");
            }
            case "/v1/user/signin": { // third-party sign-in: QQ only; an unknown openid gets a new account
                String openid = p.get("openid");
                // Only the presence of the QQ token is checked, never its value, so any openid
                // with any token signs in.
                if (!"qq".equals(p.get("sns")) || openid == null || openid.isEmpty() || p.get("token") == null) return fail(-1, "sign-in not supported");
                LocalServer.Account a = server.accounts.get(qqAccounts.getOrDefault(openid, -1L));
                boolean isNew = a == null;
                if (isNew) {
                    a = server.addAccount(null, p.getOrDefault("login", "user" + openid.substring(Math.max(0, openid.length() - 4))), 0);
                    qqAccounts.put(openid, a.id);
                }
                a.token = UUID.randomUUID().toString();
                Map<String, Object> user = server.user(a, a);
                if (phoneCheck.contains(a.id)) user.put("bound_ph", 0); // the login asks for the phone check
                return ok("token", a.token, "user", user, "isnew", isNew, "user_sig", "", "isrcmdfollow", false);
            }
            case "/v1/user/logout":
                if (me != null) me.token = null;
                return ok();
            default:
                break;
        }
        if ((m = USER_PATH.matcher(path)).matches()) {
            LocalServer.Account a = server.accounts.get(Long.parseLong(m.group(1)));
            if (a == null) return fail(-1, "no such user");
            Map<String, Object> user = server.user(a, me);
            user.put("is_block", me != null && blocks.getOrDefault(me.id, Set.of()).contains(a.id));
            user.put("kefu", server.part(ImApi.class).kefu.contains(String.valueOf(a.id))); // a customer-service contact of the IM config
            return ok("user", user, "base_more", moreInfo(a), "gallery", galleries.getOrDefault(a.id, List.of()));
        }
        if ((m = BLOCK_PATH.matcher(path)).matches()) {
            if (me == null) return fail(-401, "please log in");
            long id = Long.parseLong(m.group(1));
            if (!server.accounts.containsKey(id) || id == me.id) return fail(-1, "no such user");
            if (m.group(2).equals("block")) {
                blocks.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(id);
                me.follows.remove(id);
            } else {
                blocks.getOrDefault(me.id, new LinkedHashSet<>()).remove(id);
            }
            return ok();
        }
        Map<String, Object> out = more(req, me, p);
        if (out != null) return out;
        if (path.equals("/user/info")) {
            LocalServer.Account a = server.accounts.get(parseLong(first(p, "query_source_id", "query_id", "uid", "user_id")));
            if (a == null) return fail(-1, "no such user");
            Map<String, Object> info = ok("user", server.user(a, me), "uid", a.id);
            info.putAll(server.user(a, me)); // the room's user card and the other callers read the fields at the top
            info.put("m", server.part(LiveApi.class).isManager(parseLong(p.get("rid")), a.id) ? 1 : 0); // admin of the room the card is in
            return info;
        }
        if ((m = FOLLOW_LIST.matcher(path)).matches()) {
            long id = Long.parseLong(m.group(1));
            List<Object> list = new ArrayList<>();
            for (LocalServer.Account a : server.accounts.values()) {
                boolean in = m.group(2).equals("followlist") ? server.accounts.containsKey(id) && server.accounts.get(id).follows.contains(a.id) : a.follows.contains(id);
                if (in) list.add(server.user(a, me));
            }
            return ok("data", list, "has_more", false);
        }
        if (path.equals("/v1/user/modify")) {
            if (me == null) return fail(-401, "please log in");
            p.forEach((k, v) -> {
                if (!Set.of("uuid", "ver", "os", "ts", "sign").contains(k)) me.profile.put(k, v);
            });
            if (p.get("name") != null && !p.get("name").isEmpty()) me.name = p.get("name");
            return ok("user", server.user(me, me));
        }
        if (path.endsWith("/user/follow") || path.endsWith("/user/unfollow")) {
            boolean follow = path.endsWith("/follow");
            LocalServer.Account target = server.accounts.get(parseLong(p.get(follow ? "f_uid" : "unf_uid")));
            if (target == null || target.id == me.id) return fail(-1, "no such user");
            // Set.add is false when the follow already exists, so a repeated follow adds no second
            // notice yet still answers is_follow true.
            if (follow && me.follows.add(target.id)) {
                target.notices.add(0, LocalServer.map("time", System.currentTimeMillis() / 1000, "type", "follow", "cont", me.name + " followed you", "from", List.of(server.user(me, target))));
            } else if (!follow) {
                me.follows.remove(target.id);
            }
            return ok("is_follow", follow);
        }
        return null;
    }

    private static final String[] NAME_HEADS = {"Sunny", "Quiet", "Brave", "Lucky", "Misty", "Swift"};
    private static final String[] MALE_TAILS = {"Wolf", "Tiger", "Hawk"}, FEMALE_TAILS = {"Rose", "Lily", "Dove"};

    private List<String> randomNames(String[] tails) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // A name is a head, a tail and a number below 1000, such as "SunnyWolf42"; names
            // matching an existing account are dropped, so fewer than five may come back.
            String name = NAME_HEADS[server.random.nextInt(NAME_HEADS.length)] + tails[server.random.nextInt(tails.length)] + server.random.nextInt(1000);
            boolean taken = false;
            for (LocalServer.Account a : server.accounts.values()) taken |= name.equals(a.name);
            if (!taken) names.add(name);
        }
        return names;
    }

    /** The editable "more" fields: the intro (local id -2) and the tag category with its options. */
    private static final String TAG_PID = "20";
    private static final List<Object> TAG_OPTIONS = List.of(
            LocalServer.map("id", "21", "pid", TAG_PID, "name", "Hobby", "select", List.of("Music", "Travel", "Games")),
            LocalServer.map("id", "22", "pid", TAG_PID, "name", "Sport", "select", List.of("Run", "Swim")));

    /** The account's more info: its intro and the tags it chose (as sent in "labels"), grouped by their category. */
    private Map<String, Object> moreInfo(LocalServer.Account a) {
        List<Object> chosen = new ArrayList<>();
        String labels = a.profile.get("labels");
        if (labels != null) {
            JsonParser.parseString(labels).getAsJsonArray().forEach(c -> {
                List<Object> subs = new ArrayList<>();
                c.getAsJsonObject().getAsJsonArray("select").forEach(v -> subs.add(LocalServer.map("id", v.getAsJsonObject().get("id").getAsString(),
                        "v", v.getAsJsonObject().get("v").getAsString())));
                chosen.add(LocalServer.map("pid", c.getAsJsonObject().get("pid").getAsString(), "va", subs));
            });
        }
        return LocalServer.map("field", "More", "n", 1, "items", List.of(
                LocalServer.map("pid", "-2", "name", "Intro", "v", List.of(LocalServer.map("v", a.profile.getOrDefault("intro", "")))),
                LocalServer.map("pid", TAG_PID, "name", "Tags", "ty", 2, "v", chosen)));
    }

    private LocalServer.Account byPhone(String phone) {
        for (LocalServer.Account a : server.accounts.values()) if (phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    private Map<String, Object> more(LocalServer.Req req, LocalServer.Account me, Map<String, String> p) {
        String path = req.path;
        switch (path) {
            case "/v1/user/base/conf":
                return ok("conf_ver", 1, "ls", List.of(), "base_more", LocalServer.map("field", "More", "n", 1, "items", List.of(
                        LocalServer.map("pid", "-2", "name", "Intro"),
                        LocalServer.map("pid", TAG_PID, "name", "Tags", "ty", 2, "items", TAG_OPTIONS))));
            case "/v1/upload/head": // the avatar's Qiniu upload token, called back below once the file is stored
                return me == null ? fail(-401, "please log in") : server.upload.token(me, "/v1/upload/head/callback");
            case "/v1/upload/head/callback":
                me.profile.put("headurl", p.get("url"));
                return ok("headurl", p.get("url"));
            case "/v1/upload/gallery": // an album picture's upload token, called back below once the file is stored
                return me == null ? fail(-401, "please log in") : server.upload.token(me, "/v1/upload/gallery/callback");
            case "/v1/upload/gallery/callback": { // the picture joins the album at its end until the owner sorts it
                Map<String, Object> g = LocalServer.map("id", nextGalleryId++, "gallery_url", p.get("url"));
                galleries.computeIfAbsent(me.id, k -> new CopyOnWriteArrayList<>()).add(g);
                return ok("id", g.get("id"), "gallery_url", g.get("gallery_url"));
            }
            case "/v1/user/sort/gallery": { // the album as listed: kept in this order, pictures left out are dropped
                if (me == null) return fail(-401, "please log in");
                List<Map<String, Object>> album = galleries.getOrDefault(me.id, List.of()), sorted = new CopyOnWriteArrayList<>();
                // Ids are taken in the sent order and unknown ids are skipped: album 1,2,3 with
                // ids "3,1" leaves [3, 1], and a repeated id lists its picture twice.
                for (String id : p.getOrDefault("ids", "").split(","))
                    for (Map<String, Object> g : album) if (String.valueOf(g.get("id")).equals(id)) sorted.add(g);
                galleries.put(me.id, sorted);
                return ok();
            }
            case "/v1/user/delete/gallery": { // the owner's picture leaves the album
                if (me == null) return fail(-401, "please log in");
                List<Map<String, Object>> album = galleries.getOrDefault(me.id, new ArrayList<>());
                if (!album.removeIf(g -> String.valueOf(g.get("id")).equals(p.get("id")))) return fail(-1, "no such picture");
                return ok();
            }
            case "/user/name/rand":
                return ok("names", LocalServer.map("m_names", randomNames(MALE_TAILS), "f_names", randomNames(FEMALE_TAILS)));
            case "/v1/user/newrecommend": {
                List<Object> recom = new ArrayList<>();
                for (LocalServer.Account a : server.accounts.values()) {
                    if (me != null && (a.id == me.id || me.follows.contains(a.id))) continue;
                    int fans = 0;
                    for (LocalServer.Account x : server.accounts.values()) if (x.follows.contains(a.id)) fans++;
                    recom.add(LocalServer.map("source_id", a.id, "source", 1, "name", a.name, "headurl", "", "fans_num", fans,
                            "intro", a.profile.getOrDefault("intro", ""), "level", 1, "isFollwed", true));
                }
                return ok("recom", recom);
            }
            case "/user/batchfollow": {
                if (me == null) return fail(-401, "please log in");
                JsonArray list = JsonParser.parseString(p.getOrDefault("followlist", "[]")).getAsJsonArray();
                list.forEach(e -> {
                    long id = e.getAsJsonArray().get(0).getAsLong();
                    if (id != me.id && server.accounts.containsKey(id)) me.follows.add(id);
                });
                return ok();
            }
            case "/user/withdrawinfo/single": {
                if (me == null) return fail(-20, "please log in");
                long received = 0;
                for (LocalServer.Room r : server.rooms.values()) if (r.anchorId == me.id) received += r.received;
                return ok("today", received);
            }
            case "/user/report": {
                Map<String, String> report = new HashMap<>(p);
                reports.add(report);
                return ok("msg", "Report received");
            }
            case "/v1/community/user": {
                List<Object> list = new ArrayList<>();
                if (parseLong(p.getOrDefault("page", "1")) <= 1) {
                    for (Map<String, Object> f : server.feeds) {
                        Object author = f.get("author");
                        if (author instanceof Map && String.valueOf(((Map<?, ?>) author).get("id")).equals(p.get("uid"))) list.add(f);
                    }
                }
                return ok("data", list, "page", parseLong(p.getOrDefault("page", "1")) + 1);
            }
            case "/v1/user/youngboys/switch": {
                if (me == null) return fail(-401, "please log in");
                String password = p.get("password");
                if (password == null || !password.matches("\\d{4}")) return fail(-1, "a 4-digit password is required");
                if ("1".equals(p.get("switch"))) {
                    adolescentPasswords.put(me.id, password);
                    return ok("err_msg", "Adolescent mode is on");
                }
                if (!password.equals(adolescentPasswords.get(me.id))) return fail(-1, "wrong password");
                adolescentPasswords.remove(me.id);
                return ok("err_msg", "Adolescent mode is off");
            }
            case "/v1/userphonebind/getcode": {
                String phone = p.get("phone_number");
                if (phone == null || phone.isEmpty()) return fail(-1, "phone number required");
                server.smsCodes.put(phone, String.format("%06d", server.random.nextInt(1_000_000)));
                return ok();
            }
            case "/v1/userphonebind/userphonebindData": {
                if (me == null) return fail(-401, "please log in");
                String phone = p.get("phone_number"), code = p.get("ident_code");
                if (phone == null || code == null || !code.equals(server.smsCodes.get(phone))) return fail(-1, "wrong verification code");
                LocalServer.Account owner = byPhone(phone);
                if (owner != null && owner != me) return fail(-1, "this number is bound to another account");
                server.smsCodes.remove(phone);
                me.phone = phone;
                boundPhones.put(me.id, phone);
                return ok();
            }
            case "/v1/userphonebind/isbound": {
                if (me == null) return fail(-401, "please log in");
                String phone = boundPhones.get(me.id);
                // The number is masked to its first three and last four digits, so "13812345678"
                // gives "138****5678"; code 1 means no phone is bound.
                return phone == null ? ok("code", 1) : ok("code", 0, "phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
            }
            case "/v1/user/alteracc": {
                LocalServer.Account a = server.byToken(p.get("ntoken"));
                // The account switch hands back the account's current token unchanged rather than
                // issuing a new one.
                if (a == null) return fail(-407, "this login has expired, please log in again");
                return ok("usersig", "", "nrenew_token", a.token);
            }
            case "/v1/usernoble/prop":
            case "/v1/onematch/user/trigger":
            case "/v1/onematch/user/trigger/op": {
                if (me == null) return fail(-401, "please log in");
                Map<String, String> mine = settings.computeIfAbsent(me.id, k -> new HashMap<>());
                if (req.method.equals("POST")) {
                    p.forEach((k, v) -> {
                        if (k.endsWith("_st") || k.endsWith("_on")) mine.put(k, v);
                    });
                    return ok("hint_text", "Saved");
                }
                // the noble level and mystery-man id are the gift part's
                Map<String, Object> reply = path.endsWith("/prop") ? server.part(GiftApi.class).answer(req, me) : ok();
                mine.forEach((k, v) -> reply.put(k, parseLong(v)));
                if (path.endsWith("/trigger")) reply.put("chatActiveOn", server.part(ImApi.class).activeMode.getOrDefault(me.id, false) ? 1 : 0); // the IM part keeps it
                return reply;
            }
            case "/v1/feed/index_alpha": { // "inc": the videos above score (a refresh), "desc": the next page below it
                long score = parseLong(p.getOrDefault("score", "0"));
                boolean inc = !"desc".equals(p.get("order"));
                List<Object> feeds = new ArrayList<>();
                for (Map<String, Object> v : adolescentVideos) {
                    long s = ((Number) v.get("score")).longValue();
                    // The list is scanned in stored order and stops adding at ten, so it relies on
                    // the highest-score-first order; with scores 50, 40, 30 and score 40, "desc"
                    // gives [30] and any other order gives [50].
                    if ((inc ? s > score : s < score) && feeds.size() < 10) feeds.add(v);
                }
                return ok("feeds", feeds);
            }
            case "/v1/feedback/add": {
                if (p.get("content") == null || p.get("content").isEmpty()) return fail(-1, "content required");
                if (me != null && server.part(LiveApi.class).inspectors.contains(me.id)) { // a staff account's words
                    if (inspectWord.equals(p.get("content"))) { // inspect mode flips
                        // Set.add is true only when the id was absent, so each inspect word
                        // toggles: first on (status 1), then off (status 0).
                        boolean on = inspecting.add(me.id);
                        if (!on) inspecting.remove(me.id);
                        return ok("code", 1, "status", on ? 1 : 0);
                    }
                    if (testServerWord.equals(p.get("content"))) return ok("code", 2, "status", 1, "data", testServer);
                }
                Map<String, String> feedback = new HashMap<>(p);
                if (me != null) feedback.put("uid", String.valueOf(me.id));
                feedbacks.add(feedback);
                return ok("msg", "Thank you" + (me == null ? "" : ", " + me.name) + ": your feedback (no. " + feedbacks.size() + ") has been received.");
            }
            default:
                return null;
        }
    }
}
