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

/** Posts: publish, list, detail, like, comments; the red-dot notice. Short videos: detail, likes, gifts, reports, delete, comments. */
public class FeedApi implements Api {
    private static final Pattern DETAIL = Pattern.compile("/v1/community/(\\d+)/detail");
    private static final Pattern PIC_COMMENT = Pattern.compile("/v1/pic/(\\d+)/comment/(add|list|(\\d+)/(delete|report))");
    private static final Pattern PAY = Pattern.compile("/v1/community/(\\d+)/pay");
    private static final Pattern OP = Pattern.compile("/v1/community/(\\d+)/op");
    private static final Pattern PIC = Pattern.compile("/v1/pic/(\\d+)(/like|/unlike|/pay|/delete|/report)?");
    /** Where the upload host calls back for a post's picture (the path its tokens name). */
    private static final String PIC_UPLOADED = "/v1/community/batch/upload/pic/uploaded";
    /** Where the upload host calls back for a post's video. */
    private static final String VIDEO_UPLOADED = "/v1/community/upload/video/uploaded";
    private final LocalServer server;
    /** Videos uploaded for posts (id, url, uid), in upload order. */
    public final List<Map<String, Object>> clips = new CopyOnWriteArrayList<>();
    /** Pictures uploaded for posts (id, url, uid), in upload order. */
    public final List<Map<String, Object>> pictures = new CopyOnWriteArrayList<>();
    /** Topics a post can take (id, title, introduce, pic), as the topic picker lists them. */
    public final List<Map<String, Object>> topics = new CopyOnWriteArrayList<>();
    /** Comments, newest first. */
    public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Comments on short videos (the comment page's "pic"), newest first. */
    public final List<Map<String, Object>> videoComments = new CopyOnWriteArrayList<>();
    /** Short videos (the app's "pic"s: id, author, pic_url, video_url, share, content), newest first. */
    public final List<Map<String, Object>> videos = new CopyOnWriteArrayList<>();
    /** Reports on short videos and their comments, as sent (with pic_id, and comment_id for a comment's). */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Who liked each post. */
    private final Map<Long, java.util.Set<Long>> postLikes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Who liked each short video. */
    private final Map<Long, java.util.Set<Long>> videoLikes = new java.util.concurrent.ConcurrentHashMap<>();

    public FeedApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.endsWith("/community/batch/upload/pic")) { // one upload token per picture, called back below
            if (me == null) return fail(-401, "please log in");
            List<Object> tokens = new ArrayList<>();
            for (long i = parseLong(p.getOrDefault("c", "1")); i > 0; i--) {
                Map<String, Object> t = server.upload.token(me, PIC_UPLOADED);
                t.remove("err");
                tokens.add(t);
            }
            return ok("feeds", tokens);
        }
        if (path.equals(PIC_UPLOADED)) { // the upload host's callback: the stored picture gets an id for the post
            if (me == null) return fail(-401, "please log in");
            pictures.add(map("id", (long) pictures.size() + 1, "url", p.get("url"), "uid", me.id));
            return ok("id", (long) pictures.size());
        }
        if (path.endsWith("/community/upload/video")) { // the token for one video, called back below
            if (me == null) return fail(-401, "please log in");
            return server.upload.token(me, VIDEO_UPLOADED);
        }
        if (path.equals(VIDEO_UPLOADED)) {
            if (me == null) return fail(-401, "please log in");
            clips.add(map("id", (long) clips.size() + 1, "url", p.get("url"), "uid", me.id));
            return ok("id", (long) clips.size());
        }
        if (path.endsWith("/community/deliver")) {
            if (me == null) return fail(-401, "please log in");
            List<Object> pics = new ArrayList<>();
            for (String id : p.getOrDefault("ids", "").split(","))
                for (Map<String, Object> pic : pictures)
                    if (String.valueOf(pic.get("id")).equals(id) && me.id == (long) pic.get("uid")) pics.add(pic.get("url"));
            Map<String, Object> feed = map("id", (long) server.feeds.size() + 1, "content", p.getOrDefault("content", ""), "author", server.user(me, me),
                    "created_at", String.valueOf(System.currentTimeMillis() / 1000), "like_count", 0, "comment_count", 0, "pic_urls", pics);
            if ("1".equals(p.get("res_type"))) { // a video post: its uploaded video
                for (Map<String, Object> clip : clips)
                    if (String.valueOf(clip.get("id")).equals(p.get("ids")) && me.id == (long) clip.get("uid")) feed.put("video_url", clip.get("url"));
                if (feed.get("video_url") == null) return fail(-1, "no such video");
                if ("1".equals(p.get("as_auth_video"))) server.part(OvoApi.class).showVideoDelivered(me, (String) feed.get("video_url"));
            }
            if (p.get("topic_id") != null) {
                feed.put("topic", map("id", parseLong(p.get("topic_id"))));
                for (Map<String, Object> t : topics) if (String.valueOf(t.get("id")).equals(p.get("topic_id"))) feed.put("topic", t);
            }
            server.feeds.add(0, feed);
            return ok("id", feed.get("id"));
        }
        if (path.equals("/v1/community/topic/list")) { // one page: a later page (last_id) is past the end
            return ok("feeds", parseLong(p.getOrDefault("last_id", "0")) > 0 ? List.of() : topics, "has_more", false);
        }
        if (path.endsWith("/community/index")) { // one page; a topic's page lists only the posts of that topic, the follow tab those of the authors followed
            List<Object> list = new ArrayList<>();
            boolean follow = "follow".equals(p.get("cate"));
            if (parseLong(p.getOrDefault("page", "1")) <= 1)
                for (Map<String, Object> f : server.feeds)
                    if ((p.get("topic_id") == null || f.get("topic") instanceof Map && String.valueOf(((Map<?, ?>) f.get("topic")).get("id")).equals(p.get("topic_id")))
                            && (!follow || me != null && me.follows.contains(parseLong(String.valueOf(((Map<?, ?>) f.get("author")).get("id")))))) list.add(seenBy(f, me));
            return ok("data", list, "has_more", false);
        }
        Matcher m = DETAIL.matcher(path);
        if (m.matches()) {
            Map<String, Object> f = feed(m.group(1));
            if (f == null) return fail(-1, "no such post");
            Map<String, Object> shown = seenBy(f, me); // with the author's follow flag as the viewer sees it
            LocalServer.Account author = server.accounts.get(parseLong(String.valueOf(((Map<?, ?>) f.get("author")).get("id"))));
            if (author != null) shown.put("author", server.user(author, me));
            return ok("data", shown);
        }
        m = OP.matcher(path);
        if (m.matches() && req.method.equals("DELETE")) { // the author deletes the post
            Map<String, Object> f = feed(m.group(1));
            if (f == null) return fail(-1, "no such post");
            if (me == null || !String.valueOf(((Map<?, ?>) f.get("author")).get("id")).equals(String.valueOf(me.id))) return fail(-1, "not your post");
            server.feeds.remove(f);
            return ok();
        }
        m = PIC.matcher(path);
        if (m.matches()) return video(parseLong(m.group(1)), m.group(2), p, me);
        m = PIC_COMMENT.matcher(path);
        if (m.matches()) return videoComment(m.group(1), m.group(2), m.group(3), p, me);
        m = PAY.matcher(path);
        if (m.matches()) { // a gift to the post's author: its price from the sender's balance
            if (me == null) return fail(-401, "please log in");
            LocalServer.Gift g = server.gifts.get(parseLong(p.getOrDefault("gift_id", "0")));
            if (feed(m.group(1)) == null || g == null) return fail(-1, "no such post or gift");
            synchronized (server) {
                if (me.coins < g.price) return fail(-1505, "balance too low");
                me.coins -= g.price;
            }
            return ok("balance", me.coins, "package_coin", 0);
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
                    java.util.Set<Long> likers = postLikes.computeIfAbsent(parseLong(p.get("target_id")), k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
                    boolean changed = me == null || (req.method.equals("DELETE") ? likers.remove(me.id) : likers.add(me.id));
                    if (changed) f.put("like_count", ((Number) f.get("like_count")).intValue() + (req.method.equals("DELETE") ? -1 : 1));
                    return ok("like_count", f.get("like_count"));
                }
            }
            return fail(-1, "no such post");
        }
        return null;
    }

    /** A short video as the viewer sees it (its likes counted, whether the viewer liked it), or the viewer's like / unlike, gift, report, or delete (the author's). */
    private Map<String, Object> video(long id, String op, Map<String, String> p, LocalServer.Account me) {
        Map<String, Object> v = null;
        for (Map<String, Object> f : videos) if (String.valueOf(f.get("id")).equals(String.valueOf(id))) v = f;
        if (v == null) return fail(-303, "the video was deleted");
        java.util.Set<Long> likes = videoLikes.computeIfAbsent(id, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        int commentCount = 0;
        for (Map<String, Object> c : videoComments) if (String.valueOf(c.get("pic_id")).equals(String.valueOf(id))) commentCount++;
        if (op == null) {
            Map<String, Object> shown = new java.util.LinkedHashMap<>(v);
            shown.put("vote_count", likes.size());
            shown.put("comment_count", commentCount);
            shown.put("voted", me != null && likes.contains(me.id));
            return ok("feed", shown);
        }
        if (me == null) return fail(-401, "please log in");
        if (op.equals("/pay")) { // a gift: its price from the sender's balance, to the video's coins
            LocalServer.Gift g = server.gifts.get(parseLong(p.getOrDefault("gift_id", "0")));
            if (g == null) return fail(-1, "no such gift");
            synchronized (server) {
                if (me.coins < g.price) return fail(-1505, "balance too low");
                me.coins -= g.price;
            }
            v.put("coin_count", ((Number) v.getOrDefault("coin_count", 0L)).longValue() + g.price);
            return ok("coin_count", v.get("coin_count"), "balance", me.coins, "package_coin", 0, "vote_count", likes.size(), "comment_count", commentCount);
        }
        if (op.equals("/report")) {
            Map<String, String> report = new java.util.HashMap<>(p);
            report.put("pic_id", String.valueOf(id));
            reports.add(report);
            return ok();
        }
        if (op.equals("/delete")) {
            if (!String.valueOf(((Map<?, ?>) v.get("author")).get("id")).equals(String.valueOf(me.id))) return fail(-1, "not your video");
            videos.remove(v);
            return ok();
        }
        if (op.equals("/like") && !likes.add(me.id)) return fail(-100, "already liked");
        if (op.equals("/unlike") && !likes.remove(me.id)) return fail(-101, "not liked");
        return ok("count", likes.size(), "comment_count", commentCount);
    }

    /** The comment page of a short video: list (after last_id), add (a reply names ref_id and reply_to), delete (the commenter's own), report. */
    private Map<String, Object> videoComment(String pic, String op, String commentId, Map<String, String> p, LocalServer.Account me) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> c : videoComments) if (String.valueOf(c.get("pic_id")).equals(pic)) mine.add(c);
        if (op.equals("list")) {
            long last = parseLong(p.getOrDefault("last_id", "0"));
            List<Object> page = new ArrayList<>();
            boolean after = last <= 0;
            for (Object c : mine) {
                if (after) page.add(c);
                else after = ((Number) ((Map<?, ?>) c).get("id")).longValue() == last;
            }
            return ok("comments", page, "total", String.valueOf(mine.size()), "vote_count", 0);
        }
        if (me == null) return fail(-401, "please log in");
        if (op.equals("add")) {
            if (videos.stream().noneMatch(v -> String.valueOf(v.get("id")).equals(pic))) return fail(-303, "the video was deleted");
            LocalServer.Account to = server.accounts.get(parseLong(p.getOrDefault("reply_to", "0")));
            Map<String, Object> c = map("id", (long) videoComments.size() + 1, "pic_id", parseLong(pic), "content", p.getOrDefault("content", ""),
                    "author", server.user(me, me), "created_at", System.currentTimeMillis(), "ref_id", parseLong(p.getOrDefault("ref_id", "0")));
            if (to != null) c.put("reply_to", server.user(to, me));
            videoComments.add(0, c);
            return ok("id", c.get("id"), "comment_count", mine.size() + 1, "vote_count", 0);
        }
        for (Map<String, Object> c : videoComments)
            if (String.valueOf(c.get("id")).equals(commentId) && String.valueOf(c.get("pic_id")).equals(pic)) {
                if (op.endsWith("/report")) { // a report on the comment, with its reason
                    Map<String, String> report = new java.util.HashMap<>(p);
                    report.put("pic_id", pic);
                    report.put("comment_id", commentId);
                    reports.add(report);
                    return ok();
                }
                if (!String.valueOf(((Map<?, ?>) c.get("author")).get("id")).equals(String.valueOf(me.id))) return fail(-1, "not your comment");
                videoComments.remove(c);
                return ok();
            }
        return fail(-1, "no such comment");
    }

    /** A post as the viewer sees it: whether the viewer liked it. */
    private Map<String, Object> seenBy(Map<String, Object> f, LocalServer.Account me) {
        Map<String, Object> shown = new java.util.LinkedHashMap<>(f);
        java.util.Set<Long> likers = postLikes.get(parseLong(String.valueOf(f.get("id"))));
        shown.put("voted", me != null && likers != null && likers.contains(me.id) ? 1 : 0);
        return shown;
    }

    private Map<String, Object> feed(String id) {
        for (Map<String, Object> f : server.feeds) if (String.valueOf(f.get("id")).equals(id)) return f;
        return null;
    }
}
