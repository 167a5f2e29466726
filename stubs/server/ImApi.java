// Stand-in server: the IM and message-centre answers of the app's HTTP API.
package server;

import static server.LocalServer.ok;

import java.util.List;
import java.util.Map;

/** The IM router (hands out the broker's address) and the message centre's notices. */
public class ImApi implements Api {
    private final LocalServer server;

    public ImApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        String path = req.path;
        if (path.equals("/im/router")) return ok("acc_addr", server.im().hostPort(), "kefu", List.of(), "min_valid_heartbeat", 3);
        // message centre: follow notices come from follows; other kinds are empty lists
        if (path.equals("/v1/notice/follows") || path.equals("/v1/notice/get_list_v1")) return ok("data", me.notices, "has_more", false);
        if (path.startsWith("/v1/notice/")) return ok("data", List.of(), "has_more", false);
        return null;
    }
}
