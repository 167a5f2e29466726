// Stand-in server: the anchor-side (going live) answers of the app's HTTP API.
package server;

import static server.LocalServer.ok;

import java.util.Map;

/** Opening and closing the anchor's own room (live and 1v1 rooms). */
public class AnchorApi implements Api {
    private final LocalServer server;

    public AnchorApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.startsWith("/v1/onematch/")) return null; // 1v1 rooms: OvoApi
        if (path.endsWith("/stream/new")) {
            LocalServer.Room r = server.openRoom(me.id, p.getOrDefault("content", ""));
            Map<String, Object> out = ok();
            out.putAll(server.live(r, me));
            out.put("rtmp_publish_url", "rtmp://127.0.0.1/live/" + r.streamId);
            out.put("is_first", false);
            out.put("roomID", r.id);
            out.put("srvIP", "room.example:" + server.room().getPort());
            return out;
        }
        if (path.endsWith("/stream/close")) {
            LocalServer.Room r = server.openRoomOf(me);
            if (r != null) server.closeRoom(r.id);
            return ok();
        }
        return null;
    }
}
