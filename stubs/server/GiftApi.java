// Stand-in server: the gift and room-economy answers of the app's HTTP API.
package server;

import static server.LocalServer.map;
import static server.LocalServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The gift config (gifts and recharge prices) that the app syncs. */
public class GiftApi implements Api {
    private final LocalServer server;

    public GiftApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        if (req.path.equals("/remix_config_v2")) return giftConfig();
        return null;
    }

    private Map<String, Object> giftConfig() {
        Map<String, Object> all = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>(server.gifts.keySet());
        server.gifts.values().forEach(g -> all.put(String.valueOf(g.id), map("gd", g.id, "gn", g.name, "pr", g.price, "cb", true)));
        List<Object> prices = new ArrayList<>();
        server.chargePacks.forEach((id, v) -> prices.add(map("charge_id", id, "pd", id, "cn", v[0], "pr", v[1], "ct", "")));
        return ok("gift_data", ids, "video_gift_data", ids, "one_gift_data", ids, "chat_gift_data", ids,
                "all_gift_data", all, "android_price_data", prices, "config_version", 1);
    }
}
