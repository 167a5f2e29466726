// Stand-in server: the live-room (viewer side) answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;

/** A room's detail and the room-server address a client joins (live and 1v1 rooms). */
public class LiveApi implements Api {
    private final LocalServer server;

    public LiveApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.equals("/v1/live/detail")) {
            long creator = parseLong(p.get("creator_id"));
            for (LocalServer.Room r : server.rooms.values()) {
                if (r.anchorId == creator && r.open) {
                    Map<String, Object> out = ok();
                    out.putAll(server.live(r, me));
                    return out;
                }
            }
            return fail(-1500, "the live has ended");
        }
        if (path.equals("/select") || path.equals("/create") || path.endsWith("/onematch/select1v1")) {
            LocalServer.Room r = path.equals("/create") ? server.openRoomOf(me) : server.rooms.get(parseLong(p.get("room_id")));
            if (r == null) return fail(-1500, "the live has ended");
            Map<String, Object> out = ok("roomID", r.id, "srvIP", "room.example:" + server.room().getPort(), "title", r.title);
            out.put("livetab", java.util.List.of(map("tabtype", "gift"))); // the room's bottom buttons: the gift panel
            if (me != null) {
                out.put("balance", me.coins);
                out.put("package_coin", 0);
            }
            if (!r.open) out.put("room_status", map("status", 0));
            return out;
        }
        return null;
    }
}
