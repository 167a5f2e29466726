// Stand-in server: the login, account and user-page answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.first;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Logins (SMS code, password), users and their follow lists, follows, profile edits, logout. */
public class AccountApi implements Api {
    private static final Pattern USER_PATH = Pattern.compile("/v1/user/(\\d+)");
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
                if (isNew) a = server.addAccount(phone, "user" + phone.substring(Math.max(0, phone.length() - 4)), 0);
                if (p.containsKey("password")) a.password = p.get("password");
                a.token = UUID.randomUUID().toString();
                return ok("token", a.token, "user", server.user(a, a), "isnewid", isNew ? 1 : 0, "user_sig", "", "isrcmdfollow", false);
            }
            case "/v1/user/phone/signin": {
                for (LocalServer.Account a : server.accounts.values()) {
                    if (a.phone != null && a.phone.equals(p.get("phone_number")) && a.password != null && a.password.equals(p.get("password"))) {
                        a.token = UUID.randomUUID().toString();
                        return ok("token", a.token, "user", server.user(a, a), "isnewid", 0, "user_sig", "");
                    }
                }
                return fail(-1, "wrong phone number or password");
            }
            case "/v1/user/logout":
                if (me != null) me.token = null;
                return ok();
            default:
                break;
        }
        if ((m = USER_PATH.matcher(path)).matches()) {
            LocalServer.Account a = server.accounts.get(Long.parseLong(m.group(1)));
            return a == null ? fail(-1, "no such user") : ok("user", server.user(a, me));
        }
        if (path.equals("/user/info")) {
            LocalServer.Account a = server.accounts.get(parseLong(first(p, "query_source_id", "query_id", "uid", "user_id")));
            if (a == null) return fail(-1, "no such user");
            Map<String, Object> out = ok("user", server.user(a, me), "uid", a.id);
            out.putAll(server.user(a, me)); // the room's user card and the other callers read the fields at the top
            return out;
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
            if (follow && me.follows.add(target.id)) {
                target.notices.add(0, LocalServer.map("time", System.currentTimeMillis() / 1000, "type", "follow", "cont", me.name + " followed you", "from", List.of(server.user(me, target))));
            } else if (!follow) {
                me.follows.remove(target.id);
            }
            return ok("is_follow", follow);
        }
        return null;
    }
}
