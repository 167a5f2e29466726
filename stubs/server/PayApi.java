// Stand-in server: the pay answers of the app's HTTP API; as a billing stand-in it leaves every order unpaid.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Balances, recharge packs and recharge orders (created, never confirmed paid here). */
public class PayApi implements Api {
    private final LocalServer server;

    public PayApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.endsWith("/user/balance")) return ok("balance", me.coins, "coin", me.coins, "package_coin", 0);
        if (path.equals("/v1/charge/list")) {
            List<Object> list = new ArrayList<>();
            server.chargePacks.forEach((id, v) -> list.add(map("charge_id", id, "pd", id, "cn", v[0], "pr", v[1], "ct", "")));
            return ok("data", list);
        }
        if (path.endsWith("/wxcharge/charge") || path.endsWith("/alicharge/charge")) {
            long[] pack = server.chargePacks.get(parseLong(p.get("charge_id")));
            if (pack == null) return fail(-1, "no such recharge pack");
            String orderId = "order_" + (server.orders.size() + 1);
            server.orders.add(map("order_id", orderId, "uid", me.id, "charge_id", parseLong(p.get("charge_id")), "coins", pack[0], "price", pack[1], "status", "unpaid"));
            boolean wx = path.contains("wx");
            return ok("order_id", orderId, "res", wx ? map("appid", "local", "partnerid", "local", "prepayid", orderId, "package", "Sign=WXPay",
                    "noncestr", orderId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")
                    : "out_trade_no=" + orderId + "&total_amount=" + pack[1]);
        }
        return null;
    }
}
