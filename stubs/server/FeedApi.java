// Stand-in server: the feed answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;

/** Posts: publish, list, like. */
public class FeedApi implements Api {
    private final LocalServer server;

    public FeedApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.endsWith("/community/deliver")) {
            Map<String, Object> feed = map("id", (long) server.feeds.size() + 1, "content", p.getOrDefault("content", ""), "author", server.user(me, me),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0);
            server.feeds.add(0, feed);
            return ok("id", feed.get("id"));
        }
        if (path.endsWith("/community/index")) return ok("data", parseLong(p.getOrDefault("page", "1")) > 1 ? java.util.List.of() : server.feeds, "has_more", false);
        if (path.endsWith("/community/like")) {
            for (Map<String, Object> f : server.feeds) {
                if (String.valueOf(f.get("id")).equals(p.get("target_id"))) {
                    f.put("like_count", ((Number) f.get("like_count")).intValue() + (req.method.equals("DELETE") ? -1 : 1));
                    return ok("like_count", f.get("like_count"));
                }
            }
            return fail(-1, "no such post");
        }
        return null;
    }
}
