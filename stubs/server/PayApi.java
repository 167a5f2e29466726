// Stand-in server: the pay answers of the app's HTTP API; as a billing stand-in it leaves every order unpaid
// (only a test sets an order's status to "paid"; its coins then go to the account's balance).
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Balances, recharge packs and recharge orders (created, never confirmed paid here); earnings, withdrawals (with their
 * records), exchanges for diamonds and payout accounts; real-name verification (SMS code, ID card with its age
 * check, manual review of a card photo, review state).
 */
public class PayApi implements Api {
    private final LocalServer server;
    /** Where a user who has never paid is sent first when opening the 1v1 recharge. */
    public String firstChargeDeeplink = "app://route/web/common?url=https%3A%2F%2Fpay.service.example%2Fv1%2Fcharge%2Ffirst";
    /** Real-name state per account id: {code (2 verified, 5 locked out for a time), manual (3 in review, 6 refused)}. */
    public final Map<Long, int[]> verify = new ConcurrentHashMap<>();
    /** Whether verification goes to manual review (a card photo) after the phone step, instead of the ID-card check. */
    public boolean manualReview;
    /** The card photo and fields sent for manual review per account id: {name, idcard, photo URL, cardtype (a Hong Kong, Macao or Taiwan document's kind)}. */
    public final Map<Long, String[]> manualPhotos = new ConcurrentHashMap<>();
    /** Withdrawals made: {uid, day, time, money, result}. */
    public final List<Map<String, Object>> withdrawals = new CopyOnWriteArrayList<>();
    /** Money earned per account id (yuan); what is not yet withdrawn or exchanged is available on the withdraw screen. */
    public final Map<Long, Double> earnings = new ConcurrentHashMap<>();
    /** The share of a withdrawal kept as fee, and the diamonds given for each yuan exchanged. */
    public double feeRate = 0.1;
    public int exchangeRate = 10;
    /** The system notice shown on the withdraw screen (none when empty). */
    public String withdrawNotice = "";
    /** Payout account bound per account id: {account, name}. */
    public final Map<Long, String[]> payoutAccounts = new ConcurrentHashMap<>();

    public PayApi(LocalServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.endsWith("/user/balance")) {
            boolean first = server.orders.stream().noneMatch(o -> me.id == ((Number) o.get("uid")).longValue() && "paid".equals(o.get("status")));
            return ok("balance", me.coins, "coin", me.coins, "package_coin", 0, "first_charge_1v1", first, "first_charge_1v1_deeplink", firstChargeDeeplink);
        }
        if (path.equals("/v1/withdraw/record") || path.equals("/v1/exchange/record")) {
            if (me == null) return fail(-401, "please log in");
            List<Object> list = new ArrayList<>();
            double total = 0;
            boolean withdraw = path.startsWith("/v1/withdraw");
            for (Map<String, Object> w : withdrawals) {
                if (me.id != ((Number) w.get("uid")).longValue() || withdraw == Boolean.TRUE.equals(w.get("exchange"))) continue;
                list.add(w);
                total += Double.parseDouble(String.valueOf(w.get("money")));
            }
            return ok("data", parseLong(p.getOrDefault("page", "1")) > 1 ? new ArrayList<>() : list, "total", String.valueOf(total), "has_more", false);
        }
        if (path.equals("/user/withdrawinfo")) {
            if (me == null) return fail(-401, "please log in");
            long today = 0;
            for (LocalServer.Room r : server.rooms.values()) if (r.anchorId == me.id) today += r.received;
            double earned = earnings.getOrDefault(me.id, 0.0);
            return ok("available", String.valueOf(available(me)), "today", today, "total", String.valueOf(earned),
                    "fee_rate", feeRate, "exchange_rate", exchangeRate, "notice", withdrawNotice,
                    "help_url", "https://pay.service.example/v1/withdraw/help", "notice_url", "https://pay.service.example/v1/withdraw/notice");
        }
        if (path.equals("/v1/withdraw") || path.equals("/v1/exchange")) { // the money leaves the available earnings
            if (me == null) return fail(-401, "please log in");
            boolean exchange = path.equals("/v1/exchange");
            if (!exchange && (verify.getOrDefault(me.id, new int[2])[0] != 2)) return fail(-1, "real-name verification needed");
            if (!exchange && !payoutAccounts.containsKey(me.id)) return fail(-1, "bind a payout account first");
            double money;
            try {
                money = Double.parseDouble(p.get("money"));
            } catch (Exception e) {
                return fail(-1, "wrong amount");
            }
            synchronized (this) {
                if (money <= 0 || money > available(me) + 1e-9) return fail(-1, "not enough earnings");
                java.time.LocalDateTime now = java.time.LocalDateTime.now();
                withdrawals.add(map("uid", me.id, "day", now.toLocalDate().toString(), "time", String.format("%02d:%02d", now.getHour(), now.getMinute()),
                        "money", String.valueOf(money), "result", exchange ? "exchanged" : "in review", "exchange", exchange));
            }
            if (exchange) synchronized (server) {
                me.coins += Math.round(money * exchangeRate);
            }
            return ok("coin", me.coins);
        }
        if (path.equals("/user/bind/account")) {
            if (me == null) return fail(-401, "please log in");
            String account = p.get("account"), name = p.get("name");
            if (account == null || account.isEmpty() || name == null || name.isEmpty()) return fail(-1, "account and name needed");
            payoutAccounts.put(me.id, new String[]{account, name});
            return ok();
        }
        if (path.startsWith("/v1/realnameverify/") || path.equals("/v1/thirdparty/smscode") || path.equals("/v1/phone/verfiy")) return verify(path, p, me);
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
        if (path.endsWith("/wxcharge/buygift") || path.endsWith("/alicharge/buygift")) { // the newcomer's special gift, at the price its offer named
            long giftId = parseLong(p.get("gift_id"));
            if (giftId <= 0 || p.get("money") == null) return fail(-1, "no such gift offer");
            String orderId = "order_" + (server.orders.size() + 1);
            server.orders.add(map("order_id", orderId, "uid", me.id, "gift_id", giftId, "toid", parseLong(p.get("toid")), "coins", 0L,
                    "price", p.get("money"), "status", "unpaid"));
            return ok("order_id", orderId, "res", path.contains("wx") ? map("appid", "local", "partnerid", "local", "prepayid", orderId, "package", "Sign=WXPay",
                    "noncestr", orderId, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")
                    : "out_trade_no=" + orderId + "&total_amount=" + p.get("money"));
        }
        return null;
    }

    private Map<String, Object> verify(String path, Map<String, String> p, LocalServer.Account me) {
        if (me == null) return fail(-401, "please log in");
        int[] state = verify.computeIfAbsent(me.id, id -> new int[2]);
        switch (path) {
            case "/v1/realnameverify/info":
                return ok("code", state[0], "manual", state[1]);
            case "/v1/thirdparty/smscode": {
                String phone = decrypt(p.get("mobile"));
                if (phone == null || !phone.matches("1\\d{10}")) return fail(-1, "wrong phone number");
                server.smsCodes.put(phone, String.format("%06d", server.random.nextInt(1_000_000)));
                return ok();
            }
            case "/v1/phone/verfiy": // the phone check a login asked for (AccountApi's mark), passed
            case "/v1/realnameverify/checkcode_v2":
            case "/v1/realnameverify/phone": {
                String phone = decrypt(p.get("mobile")), code = decrypt(p.get("smscode"));
                if (phone == null || code == null || !code.equals(server.smsCodes.get(phone))) return fail(-1, "wrong verification code");
                server.smsCodes.remove(phone);
                if (path.equals("/v1/phone/verfiy")) {
                    server.part(AccountApi.class).phoneCheck.remove(me.id);
                    return ok();
                }
                return ok("isopen_rengong", manualReview ? 1 : 0);
            }
            case "/v1/realnameverify/idcard": {
                if (state[0] == 5) return fail(-1, "too many tries, try again later");
                String name = decrypt(p.get("name")), card = decrypt(p.get("idcard"));
                if (name == null || name.length() < 2 || card == null || !card.matches("\\d{17}[\\dXx]")) return fail(-1, "name and ID card do not match");
                LocalDate born = LocalDate.of(Integer.parseInt(card.substring(6, 10)), Integer.parseInt(card.substring(10, 12)), Integer.parseInt(card.substring(12, 14)));
                if (Period.between(born, LocalDate.now()).getYears() < 18) return fail(-1732, "under 18: adolescent mode is on");
                state[0] = 2;
                return ok("isopen_rengong", 0);
            }
            case "/v1/realnameverify/updatephoto": { // manual review: the card photo with the name and number, reviewed later (3)
                if (state[0] == 5) return fail(-1, "too many tries, try again later");
                String name = decrypt(p.get("name")), card = decrypt(p.get("idcard"));
                if (name == null || name.length() < 2 || card == null || p.get("url") == null) return fail(-1, "name, ID card and photo are required");
                manualPhotos.put(me.id, new String[]{name, card, p.get("url"), p.get("cardtype")});
                state[1] = 3;
                return ok("url", p.get("url"));
            }
            default:
                return null;
        }
    }

    /** The app's encryptText undone (AES-128-CBC with the key and IV it shares with the verification server). */
    private static String decrypt(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("AES_IV_16_BYTES_".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private double available(LocalServer.Account me) {
        double left = earnings.getOrDefault(me.id, 0.0);
        for (Map<String, Object> w : withdrawals) if (me.id == ((Number) w.get("uid")).longValue()) left -= Double.parseDouble(String.valueOf(w.get("money")));
        return Math.round(left * 100) / 100.0;
    }

    /** Puts the coins of each order marked paid (and not yet credited) on its account's balance. */
    public void creditPaid() {
        for (Map<String, Object> o : server.orders) {
            if (!"paid".equals(o.get("status")) || o.containsKey("credited")) continue;
            LocalServer.Account a = server.accounts.get(((Number) o.get("uid")).longValue());
            if (a == null) continue;
            synchronized (server) {
                a.coins += ((Number) o.get("coins")).longValue();
            }
            o.put("credited", true);
        }
    }
}
