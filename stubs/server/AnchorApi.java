// Stand-in server: the anchor-side (going live) answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opening and closing the anchor's own room (live and 1v1 rooms), the anchor's permissions and
 * real-name state, the room cover, and the figures of a closed live counted from what the room saw.
 */
public class AnchorApi implements Api {
    private final LocalServer server;
    /** Accounts allowed to open a voice room (canaudio). */
    public final Set<Long> canAudio = ConcurrentHashMap.newKeySet();
    /** Accounts asked to choose another nickname before going live (req_update_name). */
    public final Set<Long> renameRequired = ConcurrentHashMap.newKeySet();
    /** Each account's uploaded room cover. */
    public final Map<Long, String> covers = new ConcurrentHashMap<>();
    /** When each room opened and closed (ms). */
    private final Map<Long, long[]> times = new ConcurrentHashMap<>();

    public AnchorApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.startsWith("/v1/onematch/")) return null; // 1v1 rooms: OvoApi
        if (path.equals("/v1/having/permission")) {
            if (me == null) return fail(-401, "please log in");
            return ok("canaudio", canAudio.contains(me.id) ? 1 : 0, "can1v1", 0,
                    "req_update_cover", covers.containsKey(me.id) ? 0 : 1, "req_update_name", renameRequired.contains(me.id) ? 1 : 0);
        }
        if (path.equals("/v1/anchorcover/cover/data")) {
            return ok("cover_url", me == null ? "" : covers.getOrDefault(me.id, ""));
        }
        if (path.equals("/v1/anchorcover/cover/upload")) {
            if (me == null) return fail(-401, "please log in");
            String url = p.get("url"); // the posted picture, stored by the upload host
            if (url == null) return fail(-1, "no picture");
            covers.put(me.id, url);
            return ok("url", url, "key", url);
        }
        if (path.endsWith("/stream/new")) {
            LocalServer.Room r = server.openRoom(me.id, p.getOrDefault("content", ""));
            times.putIfAbsent(r.id, new long[]{System.currentTimeMillis(), 0});
            Map<String, Object> out = ok();
            out.putAll(server.live(r, me));
            out.put("rtmp_publish_url", "rtmp://127.0.0.1/live/" + r.streamId);
            out.put("is_first", false);
            out.put("roomID", r.id);
            out.put("srvIP", "room.example:" + server.room().getPort());
            return out;
        }
        if (path.endsWith("/stream/close") || path.endsWith("/stream/delete")) {
            LocalServer.Room r = server.openRoomOf(me);
            if (r != null) {
                server.closeRoom(r.id);
                closed(r.id);
            }
            return ok();
        }
        if (path.equals("/v1/live/close/info") || path.equals("/v1/audio/close/info")) {
            LocalServer.Room r = server.rooms.get(parseLong(p.get("room_id")));
            if (r == null) return fail(-1, "no such room");
            long[] t = times.getOrDefault(r.id, new long[]{System.currentTimeMillis(), 0});
            long end = r.open ? System.currentTimeMillis() : closed(r.id);
            Set<Object> visitors = ConcurrentHashMap.newKeySet();
            long likes = 0;
            for (Map<String, Object> f : server.room().received) {
                if (!Long.valueOf(r.id).equals(f.get("room")) || Long.valueOf(r.anchorId).equals(f.get("from"))) continue;
                visitors.add(f.get("from"));
                if (f.get("p") instanceof Number && ((Number) f.get("p")).intValue() == 3) likes++;
            }
            return ok("during", Math.max(1, (end - t[0]) / 1000), "visitor_count", visitors.size(), "like_count", likes,
                    "coupon_count", r.received);
        }
        return null;
    }

    /** The time the room closed, recorded on the first call. */
    private long closed(long roomId) {
        long[] t = times.computeIfAbsent(roomId, k -> new long[]{System.currentTimeMillis(), 0});
        if (t[1] == 0) t[1] = System.currentTimeMillis();
        return t[1];
    }
}
