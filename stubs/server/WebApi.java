// Stand-in server: the web pages, JS bridge, routes and push answers of the app's HTTP API.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;

/** Web pages, JS plugins, deep links and push token binding. */
public class WebApi implements Api {
    private final LocalServer server;

    public WebApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        return null;
    }
}
