// Stand-in server: the feed answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Posts: publish, list, detail, like, comments; the red-dot notice. */
public class FeedApi implements Api {
    private static final Pattern DETAIL = Pattern.compile("/v1/community/(\\d+)/detail");
    private final LocalServer server;
    /** Comments, newest first. */
    public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();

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
        Matcher m = DETAIL.matcher(path);
        if (m.matches()) {
            Map<String, Object> f = feed(m.group(1));
            return f == null ? fail(-1, "no such post") : ok("data", f);
        }
        if (path.equals("/v1/community/comment/list")) {
            List<Object> list = new ArrayList<>();
            if (parseLong(p.getOrDefault("position", "0")) <= 0) // one page: later positions are past the end
                for (Map<String, Object> c : comments) if (String.valueOf(c.get("target_id")).equals(p.get("target_id"))) list.add(c);
            return ok("data", list, "has_more", false);
        }
        if (path.equals("/v1/community/comment")) {
            if (me == null) return fail(-401, "please log in");
            Map<String, Object> f = feed(p.get("target_id"));
            if (f == null) return fail(-1, "no such post");
            comments.add(0, map("comment_id", (long) comments.size() + 1, "target_id", f.get("id"), "creator_id", me.id,
                    "content", p.getOrDefault("content", ""), "author", server.user(me, me), "created_at", String.valueOf(System.currentTimeMillis())));
            f.put("comment_count", ((Number) f.getOrDefault("comment_count", 0)).intValue() + 1);
            return ok("area", "");
        }
        // the red dots: no new posts since the positions the app sends; ask again in a minute
        if (path.equals("/v1/community/notice")) return ok("duration", 60);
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

    private Map<String, Object> feed(String id) {
        for (Map<String, Object> f : server.feeds) if (String.valueOf(f.get("id")).equals(id)) return f;
        return null;
    }
}
