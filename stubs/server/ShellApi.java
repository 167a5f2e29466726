// Stand-in server: the start chain and home screen answers of the app's HTTP API.
package server;

import static server.LocalServer.map;
import static server.LocalServer.ok;

import java.util.List;
import java.util.Map;

/** The start chain (online config, domains, review state, launch config) and the home live lists. */
public class ShellApi implements Api {
    private final LocalServer server;
    /** The bottom tabs the launch config lists (keys, in order); null lists none. */
    public volatile List<String> tabOrder;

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
                return ok("domain", map("api", "https://api.service.example", "live", "https://live.service.example",
                        "pay", "https://pay.service.example", "static", "https://static.service.example"));
            case "/v1/review/mask/info":
                return ok("review", server.review, "show1v1", server.review == 1 ? 0 : 1);
            case "/v1/launch/config":
                return tabOrder == null ? ok("tab_index", 0) : ok("tab_index", 0, "tab_order", tabOrder);
            default:
                break;
        }
        if (path.matches("/v1/live/stream/(qb/list|qb/new/list|in/list)")) return ok("feeds", server.lives(me, null, p));
        if (path.equals("/v1/live/stream/qb/audio/list")) return ok("feeds", List.of());
        if (path.equals("/v1/user/follow/feed/list")) return ok("stream", server.lives(me, me, p), "feeds", server.lives(me, me, p));
        return null;
    }
}
