// Stand-in server: the one-to-one video call answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;

/** One-to-one calls: anchors, calls, billing, match, invites, free cards. */
public class OvoApi implements Api {
    private final LocalServer server;

    public OvoApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        return null;
    }
}
