// Stand-in server: the web pages, JS bridge, routes and push answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Web pages, JS plugins, deep links and push token binding. */
public class WebApi implements Api {
    private final LocalServer server;
    /** Push tokens bound for the device (token -> push service name) and for users (token -> user id). */
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    public final Map<String, Long> userTokens = new ConcurrentHashMap<>();
    /** The operator's promotions shown in every room (the app's Activity JSON: pic_web_url or pic_url, redirect_url, transparent). */
    public final java.util.List<Map<String, Object>> roomActivities = new java.util.concurrent.CopyOnWriteArrayList<>();

    public WebApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.equals("/v1/push/bind") || path.equals("/v1/push/user/bind") || path.equals("/v1/push/unbind")) {
            String token = p.get("push_token");
            if (token == null || token.isEmpty()) return fail(-1, "no push token");
            if (path.equals("/v1/push/unbind")) {
                deviceTokens.remove(token);
                userTokens.remove(token);
            } else if (path.equals("/v1/push/bind")) {
                deviceTokens.put(token, String.valueOf(p.get("push_name")));
            } else {
                if (me == null) return fail(-401, "please log in");
                userTokens.put(token, me.id);
            }
            return ok();
        }
        return null;
    }
}
