// Stand-in server: the in-room games' server (lottery box, mining, crystal box, kitty-go-home).
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.Map;

/** The games played in a live room: state, bets and draws paid from the account balance. */
public class GameApi implements Api {
    private final LocalServer server;

    public GameApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        return null;
    }
}
