// Stand-in server: the in-room games' server (lottery box, mining, crystal box, kitty-go-home).
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;
import static server.LocalServer.ok;
import static server.LocalServer.parseLong;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

/**
 * The games played in a live room: state, bets and draws paid from the account balance. Every
 * draw and bet is paid from LocalServer's balance first, then its result is picked from the
 * prizes listed here and recorded; the records feed the notices and histories.
 */
public class GameApi implements Api {
    private final LocalServer server;

    /** A prize: name, gift id, count, value in coins, weight of the draw. */
    public static final class Prize {
        public final String name;
        public final long giftId, count, value;
        public final int weight;

        public Prize(String name, long giftId, long count, long value, int weight) {
            this.name = name;
            this.giftId = giftId;
            this.count = count;
            this.value = value;
            this.weight = weight;
        }
    }

    /** One paid draw or bet as recorded: who, which game, what it cost, what it won. */
    public static final class Record {
        public final long uid, cost;
        public final String game, box;
        public final List<Prize> prizes;
        public final long time = System.currentTimeMillis();

        Record(long uid, String game, String box, long cost, List<Prize> prizes) {
            this.uid = uid;
            this.game = game;
            this.box = box;
            this.cost = cost;
            this.prizes = prizes;
        }
    }

    public final List<Record> records = new CopyOnWriteArrayList<>();
    /** The rounds' clock (ms): real time; a test may hand the rounds its looper's clock. */
    public volatile LongSupplier clock = System::currentTimeMillis;

    /** The games' entries in the gift box (gift_classify): gift id -> {gift type, name}. A tap on one opens its game; a route opens a game only when its entry is listed. */
    public final Map<Long, Object[]> boxGifts = new LinkedHashMap<>();

    /** The room's game menu (mission/guide/list, itype play; and after the task entry in the room's menu, no itype): ty 5 lottery, 4 mining, 7 crystal, 100 + id another game; n its name. */
    public final List<Map<String, Object>> gameMenu = new CopyOnWriteArrayList<>(List.of(map("ty", 5, "n", "lottery box"),
            map("ty", 4, "n", "silver mine"), map("ty", 7, "n", "crystal box"), map("ty", 1128, "n", "kitty go home")));

    // ---- lottery box: boxes 1 silver, 2 gold, 3 star; item "1".."6" one draw at a price, "10001" ten draws ----
    /** Box -> price of one draw. */
    public final Map<String, Long> lotteryPrices = new LinkedHashMap<>(Map.of("1", 10L, "2", 100L, "3", 50L));
    public final Map<String, List<Prize>> lotteryPrizes = new LinkedHashMap<>();
    /** Each account's luck progress per box (one point a draw). */
    private final Map<String, Integer> luck = new LinkedHashMap<>();

    // ---- mining: mine type 1 silver, 2 gold; ten spots a round ----
    public final Map<Integer, Long> mineCosts = new LinkedHashMap<>(Map.of(1, 10L, 2, 100L));
    public final List<Prize> minePrizes = new ArrayList<>();
    /** Mine type -> round id and the prize found at each dug spot (null: not dug yet). */
    private final Map<Integer, long[]> mineRounds = new LinkedHashMap<>();
    private final Map<Integer, Prize[]> mineSpots = new LinkedHashMap<>();
    public static final int MINE_SPOTS = 10;
    /** The silver mine's areas (tabs), each on the same spots; the first is the one it opens on. */
    public volatile int silverMineAreas = 1;

    // ---- crystal box: rounds of wait / bet / open phases; a bet of count coins goes on one of the boxes ----
    /** Seconds of the wait, bet and open phases. */
    public final List<Integer> crystalPhases = List.of(5, 20, 8);
    public final List<Integer> crystalBetOptions = List.of(10, 100, 1000);
    /** The store the crystal box's store entry opens (giftscomposemain): a web page, or a route. */
    public String crystalStore = "https://static.example/appWebPage/crystal/store.html";
    public static final int CRYSTAL_BOXES = 3;
    private long crystalStart, crystalRound;
    /** Round -> box idx -> uid -> coins bet. */
    private final Map<Long, Map<Integer, Map<Long, Long>>> crystalBets = new LinkedHashMap<>();
    private final Map<Long, Boolean> crystalNotice = new LinkedHashMap<>();
    public final List<Prize> crystalPrizes = new ArrayList<>();
    /** Round -> the prize each box opened with, drawn when the round's bet phase ends. */
    public final Map<Long, Prize[]> crystalOpened = new ConcurrentHashMap<>();
    /** The rooms the crystal box is open in, and the room each player bet from. */
    private final Map<Long, Boolean> crystalRooms = new ConcurrentHashMap<>();
    private final Map<Long, Long> crystalBetRooms = new ConcurrentHashMap<>();
    private long crystalSettled;
    /** Opens the boxes of each round as its bet phase ends, on the rounds' clock. */
    private ScheduledExecutorService crystalTimer;

    // ---- kitty go home: rounds of bet / ready / run phases; a bet of count units on one animal's line ----
    public static final List<String> KITTY_ANIMALS = List.of("dog", "horse", "sheep", "snake", "tiger");
    /** Seconds of the bet, ready (result drawn) and run phases. */
    public final List<Integer> kittyPhases = List.of(30, 5, 10);
    /** Coins one bet unit costs, the most units one player may bet a round, and what a winning unit pays. */
    public long kittyUnitPrice = 10, kittyMaxUnits = 100, kittyWinPerUnit = 40;
    private long kittyStart, kittyRound;
    /** Round -> line id -> uid -> units bet. */
    private final Map<Long, Map<Integer, Map<Long, Long>>> kittyBets = new LinkedHashMap<>();
    /** The weight of each line (in KITTY_ANIMALS order) in the draw of the one that gets home. */
    public final int[] kittyOdds = {1, 1, 1, 1, 1};
    /** Round -> the line that got home, drawn when betting closes. */
    private final Map<Long, Integer> kittyWinners = new LinkedHashMap<>();
    /** The last round whose bettors were told their result (310), and the timer that tells them as each round ends. */
    private long kittySettled;
    private ScheduledExecutorService kittyTimer;
    /** Each account's lucky score: one point for each coin bet on kitty go home, spent on the goods of its store. */
    public final Map<Long, Long> kittyScores = new LinkedHashMap<>();
    /** The store's goods: {goods_type, goods_id, count, price in coins, price in points}, with its name. */
    public final Map<String, long[]> kittyGoods = new LinkedHashMap<>(Map.of("kitty frame", new long[]{2, 1, 1, 50, 100}));

    public GameApi(LocalServer server) {
        this.server = server;
        List<Prize> common = List.of(new Prize("rose", 1, 1, 1, 60), new Prize("heart", 2, 1, 10, 30), new Prize("rocket", 3, 1, 100, 10));
        lotteryPrizes.put("1", common);
        lotteryPrizes.put("2", List.of(new Prize("heart", 2, 5, 50, 70), new Prize("rocket", 3, 1, 100, 30)));
        lotteryPrizes.put("3", common);
        minePrizes.addAll(common);
        boxGifts.put(61L, new Object[]{11, "lottery box"});
        boxGifts.put(62L, new Object[]{13, "silver mine"});
        boxGifts.put(63L, new Object[]{14, "crystal box"});
        boxGifts.put(64L, new Object[]{16, "kitty go home"});
        crystalPrizes.addAll(common);
    }

    @Override
    public Map<String, Object> answer(LocalServer.Req req, LocalServer.Account me) {
        Map<String, String> p = req.params;
        String path = req.path;
        if (path.equals("/mission/guide/list") && "play".equals(p.get("itype"))) return ok("play", gameMenu);
        if (path.equals("/mission/guide/list") && p.get("itype") == null) { // the room's menu: the task entry, then the games
            boolean unclaimed = me != null && server.part(LiveApi.class).dailyTasks(me).stream().anyMatch(t -> Integer.valueOf(2).equals(t.get("status")));
            List<Object> list = new ArrayList<>(List.of(map("ty", 1, "n", "tasks", "dot", unclaimed ? 1 : 0))); // its dot: a daily task's reward to claim
            list.addAll(gameMenu);
            return ok("list", list, "unclaimed", unclaimed);
        }
        if (path.startsWith("/drawreward/")) {
            if (path.equals("/drawreward/getnotices")) return ok("notices", lotteryNotices(), "notice_itv_ts", 60);
            if (me == null) return fail(-401, "please log in");
            if (path.equals("/drawreward/boxconf")) return lotteryConfig(me);
            if (path.equals("/drawreward/draw")) return lotteryDraw(me, p);
        }
        if (path.startsWith("/mine/")) {
            if (path.equals("/mine/draw/bigrecord")) return mineRecords();
            if (path.equals("/mine/page/exit")) return ok();
            if (me == null) return fail(-401, "please log in");
            if (path.equals("/mine/page/info")) return mineConfig(me);
            if (path.equals("/mine/draw")) return mineDraw(me, p);
        }
        if (path.startsWith("/crystal/")) {
            if (me == null) return fail(-401, "please log in");
            if (path.equals("/crystal/page/info")) return crystalConfig(me, parseLong(p.get("room_id")));
            if (path.equals("/crystal/draw/history")) return crystalHistory(null);
            if (path.equals("/crystal/draw/myhistory")) return crystalHistory(me);
            if (path.equals("/crystal/draw")) return crystalBet(me, p);
            if (path.equals("/crystal/page/exit")) return ok();
            if (path.equals("/crystal/notice/switch")) {
                crystalNotice.put(me.id, "1".equals(p.get("status")));
                return ok();
            }
        }
        if (path.startsWith("/miaozai_gohome/")) {
            if (me == null) return fail(-401, "please log in");
            if (path.equals("/miaozai_gohome/game/info")) return kittyInfo(me);
            if (path.equals("/miaozai_gohome/game/select")) return kittyBet(me, p);
            if (path.equals("/miaozai_gohome/game/reward")) return kittyReward(me, p);
            if (path.equals("/miaozai_gohome/goods/list")) return kittyGoodsList(me);
            if (path.equals("/miaozai_gohome/goods/exchange")) return kittyExchange(me, p);
        }
        return null;
    }

    /** Adds the games' entries to the gift config's gifts and to the gift box's list. */
    void boxEntries(Map<String, Object> all, List<Long> box) {
        boxGifts.forEach((id, g) -> {
            box.add(id);
            all.put(String.valueOf(id), map("gd", id, "gn", g[1], "pr", 0, "s", g[0]));
        });
    }

    /** Takes cost from the account; false (nothing taken) when the balance is short. */
    private boolean pay(LocalServer.Account me, long cost) {
        if (me.coins < cost) return false;
        me.coins -= cost;
        return true;
    }

    /** A prize picked at random by weight. */
    Prize pick(List<Prize> prizes) {
        int total = 0;
        for (Prize x : prizes) total += x.weight;
        int r = server.random.nextInt(Math.max(total, 1));
        for (Prize x : prizes) {
            if ((r -= x.weight) < 0) return x;
        }
        return prizes.get(prizes.size() - 1);
    }

    // ---- lottery ----

    private Map<String, Object> lotteryConfig(LocalServer.Account me) {
        Map<String, Object> boxes = new LinkedHashMap<>();
        lotteryPrices.forEach((box, price) -> {
            Map<String, Object> items = new LinkedHashMap<>();
            for (int i = 1; i <= 6; i++) items.put(String.valueOf(i), map("box_price", price));
            items.put("10001", map("box_price", price * 10));
            boxes.put("boxconf" + box, items);
        });
        Map<String, Object> out = ok("boxconf", boxes, "show", 7, "coin", me.coins, "package_coin", 0);
        for (String box : lotteryPrices.keySet()) {
            out.put("luck" + box, luck.getOrDefault(me.id + ":" + box, 0));
            out.put("luck" + box + "_len", 200);
        }
        return out;
    }

    private Map<String, Object> lotteryDraw(LocalServer.Account me, Map<String, String> p) {
        String box = p.getOrDefault("box_tp", "");
        String idx = p.getOrDefault("box_idx", "");
        Long price = lotteryPrices.get(box);
        if (price == null || !(idx.equals("10001") || idx.matches("[1-6]"))) return fail(-271, "the box has changed");
        int draws = idx.equals("10001") ? 10 : 1;
        long cost = price * draws;
        if (parseLong(p.get("box_price")) != cost) return fail(-271, "the box has changed");
        if (!pay(me, cost)) return fail(-275, "balance not enough");
        List<Prize> won = new ArrayList<>();
        List<Object> result = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < draws; i++) {
            Prize x = pick(lotteryPrizes.get(box));
            won.add(x);
            total += x.value * x.count;
            result.add(map("idx", draws == 1 ? idx : String.valueOf(i + 1), "rwd_nm", x.name, "rwd_gid", x.giftId, "rwd_tp", 1,
                    "rwd_cnt", String.valueOf(x.count), "rwd_ig", "", "rwd_desc", x.name, "eq_value", x.value, "rare", x.value >= 100 ? 1 : 0));
        }
        records.add(new Record(me.id, "lottery", box, cost, won));
        for (Prize x : won) {
            if (x.value < 100) continue;
            // a rare prize is told in every open room (225); a tap on the notice opens the lottery box (redirect 1)
            java.util.Set<Long> rooms = new java.util.HashSet<>();
            for (org.java_websocket.WebSocket ws : server.room().getConnections()) {
                RoomServer.Client c = ws.getAttachment();
                if (c != null && rooms.add(c.roomId)) server.room().push(c.roomId, map("p", 225, "i", me.id, "o", 1, "t", System.currentTimeMillis(),
                        "m", map("m", me.name + " won " + x.name + " in the lottery box", "rt", 1, "ru", "", "u", map("i", me.id, "n", me.name, "a", "", "l", 1))));
            }
        }
        luck.merge(me.id + ":" + box, draws, Integer::sum);
        return ok("result", result, "tot_eq_value", total, "luck1", luck.getOrDefault(me.id + ":1", 0),
                "luck2", luck.getOrDefault(me.id + ":2", 0), "coin", me.coins, "package_coin", 0, "poolId", 1);
    }

    private List<Object> lotteryNotices() {
        List<Object> list = new ArrayList<>();
        for (Record r : records) {
            if (!r.game.equals("lottery")) continue;
            LocalServer.Account a = server.accounts.get(r.uid);
            for (Prize x : r.prizes) {
                list.add(map("n", a == null ? "" : a.name, "b", parseLong(r.box), "w", 1, "c", String.valueOf(x.count), "v", String.valueOf(x.value), "a", x.name));
            }
        }
        return list;
    }

    // ---- mining ----

    private long[] round(int type) {
        return mineRounds.computeIfAbsent(type, t -> new long[]{1});
    }

    private Prize[] spots(int type) {
        return mineSpots.computeIfAbsent(type, t -> new Prize[MINE_SPOTS]);
    }

    private Map<String, Object> mineInfo(int type, int area) {
        List<Object> items = new ArrayList<>();
        Prize[] dug = spots(type);
        int found = 0;
        for (int i = 0; i < MINE_SPOTS; i++) {
            Prize x = dug[i];
            if (x != null) found++;
            items.add(mineItem(i, x));
        }
        return map("mine_tp", type, "area", area, "round_id", round(type)[0], "process_bar", found * 100 / MINE_SPOTS, "items", items);
    }

    private static Map<String, Object> mineItem(int i, Prize x) {
        return map("n", x == null ? "" : x.name, "i", i, "gi", "", "g", x == null ? 0 : x.giftId, "c", x == null ? 0 : x.count, "big", big(x));
    }

    /** 1 for a big prize (worth 100 coins or more). */
    private static int big(Prize x) {
        return x != null && x.value >= 100 ? 1 : 0;
    }

    private Map<String, Object> mineConfig(LocalServer.Account me) {
        return ok("coin", me.coins, "package_coin", 0, "s_mine_info_all", java.util.stream.IntStream.rangeClosed(1, silverMineAreas).mapToObj(a -> mineInfo(1, a)).toList(), "g_mine_info_all", List.of(mineInfo(2, 1)),
                "s_cost", mineCosts.get(1), "g_cost", mineCosts.get(2), "s_free_cnt", 0, "g_free_cnt", 0, "s_select_area", 1,
                "g_select_area", 1, "show_g", 3, "s_cost_tips", "dig for " + mineCosts.get(1), "g_cost_tips", "dig for " + mineCosts.get(2));
    }

    private Map<String, Object> mineDraw(LocalServer.Account me, Map<String, String> p) {
        int type = (int) parseLong(p.get("mine_tp"));
        int idx = (int) parseLong(p.get("mine_idx"));
        Long cost = mineCosts.get(type);
        if (cost == null || idx < 0 || idx >= MINE_SPOTS) return fail(-1, "no such mine");
        if (parseLong(p.get("round_id")) != round(type)[0]) return fail(-294, "a new round has started");
        Prize[] dug = spots(type);
        if (dug[idx] != null) return fail(-295, "already dug");
        if (!pay(me, cost)) return fail(-275, "balance not enough");
        Prize x = pick(minePrizes);
        dug[idx] = x;
        records.add(new Record(me.id, "mining", String.valueOf(type), cost, List.of(x)));
        Map<String, Object> item = mineItem(idx, x);
        boolean full = true;
        int found = 0;
        for (Prize d : dug) {
            full &= d != null;
            if (d != null) found++;
        }
        // the room sees the spot dug (159)
        server.room().push(parseLong(p.get("room_id")), map("p", 159, "i", me.id, "o", 1, "t", System.currentTimeMillis(), "m", map("g", 1026,
                "r", round(type)[0], "t", type, "a", 1, "i", idx, "n", x.name, "c", x.count, "p", "", "b", big(x), "pb", found * 100 / MINE_SPOTS,
                "u", map("i", me.id, "n", me.name, "a", "", "l", 1))));
        if (full) { // the mine is cleared: a new round begins
            round(type)[0]++;
            mineSpots.remove(type);
        }
        return ok("coin", me.coins, "package_coin", 0, "cost", cost, "s_free_cnt", 0, "g_free_cnt", 0, "draw_item", item);
    }

    // ---- crystal ----

    /** The current round and phase: {round, status, seconds left in the phase}; the first call opens a round in its bet phase. */
    private synchronized long[] crystalNow() {
        long now = clock.getAsLong();
        if (crystalRound == 0) {
            crystalRound = 1;
            crystalStart = now - crystalPhases.get(0) * 1000L;
        }
        int cycle = 0;
        for (int d : crystalPhases) cycle += d;
        long elapsed = (now - crystalStart) / 1000;
        crystalRound += elapsed / cycle;
        crystalStart += elapsed / cycle * cycle * 1000L;
        long inCycle = elapsed % cycle;
        int status = 0;
        while (inCycle >= crystalPhases.get(status)) inCycle -= crystalPhases.get(status++);
        return new long[]{crystalRound, status, crystalPhases.get(status) - inCycle};
    }

    private synchronized Map<String, Object> crystalConfig(LocalServer.Account me, long roomId) {
        crystalRooms.put(roomId, true);
        if (crystalTimer == null) {
            crystalTimer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "crystal rounds");
                t.setDaemon(true);
                return t;
            });
            crystalTimer.scheduleWithFixedDelay(this::crystalSettle, 20, 20, TimeUnit.MILLISECONDS);
        }
        long[] now = crystalNow();
        Map<Integer, Map<Long, Long>> bets = crystalBets.getOrDefault(now[0], Map.of());
        List<Object> boxes = new ArrayList<>();
        for (int i = 0; i < CRYSTAL_BOXES; i++) {
            Map<Long, Long> box = bets.getOrDefault(i, Map.of());
            long total = 0;
            for (long v : box.values()) total += v;
            boxes.add(map("idx", i, "total_cnt", total, "self_cnt", box.getOrDefault(me.id, 0L)));
        }
        return ok("status", now[1], "round_id", now[0], "process", now[2], "process_conf", crystalPhases, "is_double", 0,
                "coin", me.coins, "boxs", boxes, "buttons", crystalBetOptions, "notice", crystalNotice.getOrDefault(me.id, false) ? 1 : 0,
                "giftscomposemain", crystalStore);
    }

    private synchronized Map<String, Object> crystalBet(LocalServer.Account me, Map<String, String> p) {
        long[] now = crystalNow();
        int idx = (int) parseLong(p.get("idx"));
        long count = parseLong(p.get("count"));
        if (parseLong(p.get("round_id")) != now[0] || now[1] != 1) return fail(-501, "betting is closed for this round");
        if (idx < 0 || idx >= CRYSTAL_BOXES || !crystalBetOptions.contains((int) count)) return fail(-1, "no such bet");
        if (!pay(me, count)) return fail(-275, "balance not enough");
        Map<Long, Long> box = crystalBets.computeIfAbsent(now[0], r -> new LinkedHashMap<>()).computeIfAbsent(idx, i -> new LinkedHashMap<>());
        box.merge(me.id, count, Long::sum);
        crystalBetRooms.put(me.id, parseLong(p.get("room_id")));
        records.add(new Record(me.id, "crystal", String.valueOf(idx), count, List.of()));
        long total = 0;
        for (long v : box.values()) total += v;
        for (long room : crystalRooms.keySet()) { // the others see the bet (155)
            server.room().push(room, map("p", 155, "i", me.id, "o", 1, "t", System.currentTimeMillis(), "m",
                    map("a", "", "t", "", "i", idx, "c", total, "r", now[0])));
        }
        return ok("coin", me.coins, "idx", idx, "self_cnt", box.get(me.id), "total_cnt", total);
    }

    /** Opens the boxes of every round whose bet phase has ended: each box a prize drawn from the list; a bettor wins its gift once for each smallest bet laid on it. */
    private synchronized void crystalSettle() {
        long[] now = crystalNow();
        long last = now[1] == 2 ? now[0] : now[0] - 1;
        for (long round = Math.max(crystalSettled + 1, last); round <= last; round++) {
            Prize[] opened = new Prize[CRYSTAL_BOXES];
            List<Object> gifts = new ArrayList<>();
            for (int i = 0; i < CRYSTAL_BOXES; i++) {
                opened[i] = pick(crystalPrizes);
                gifts.add(map("gc", opened[i].count, "gp", "", "gt", "", "gi", i + 1));
            }
            crystalOpened.put(round, opened);
            Map<Long, List<Prize>> won = new LinkedHashMap<>();
            crystalBets.getOrDefault(round, Map.of()).forEach((idx, bets) -> bets.forEach((uid, coins) -> {
                Prize x = opened[idx];
                won.computeIfAbsent(uid, u -> new ArrayList<>()).add(new Prize(x.name, x.giftId, x.count * (coins / crystalBetOptions.get(0)), x.value, 0));
            }));
            List<Map.Entry<Long, List<Prize>>> best = new ArrayList<>(won.entrySet());
            best.sort((a, b) -> Long.compare(worth(b.getValue()), worth(a.getValue())));
            List<Object> rank = new ArrayList<>();
            for (int i = 0; i < Math.min(3, best.size()); i++) {
                LocalServer.Account a = server.accounts.get(best.get(i).getKey());
                rank.add(map("u", map("i", a.id, "n", a.name, "a", "", "l", 1), "c", worth(best.get(i).getValue()), "p", "", "pt", "", "d", 0, "r", i + 1));
            }
            for (long room : crystalRooms.keySet()) {
                server.room().push(room, map("p", 158, "i", 0, "o", 1, "t", System.currentTimeMillis(), "m", map("g", gifts, "r", round, "d", 0)));
                if (!rank.isEmpty()) server.room().push(room, map("p", 157, "i", 0, "o", 1, "t", System.currentTimeMillis(), "m", map("l", rank, "r", round)));
            }
            for (Map.Entry<Long, List<Prize>> e : won.entrySet()) { // each winner's result (156)
                records.add(new Record(e.getKey(), "crystal-win", String.valueOf(round), 0, e.getValue()));
                List<Object> mine = new ArrayList<>(), sends = new ArrayList<>();
                for (Prize x : e.getValue()) {
                    mine.add(map("gc", x.count, "gp", "", "gt", "", "gi", x.giftId));
                    sends.add(map("cnt", x.count, "sc", x.value * x.count, "gt", "", "gi", "", "gid", x.giftId));
                }
                server.room().sendTo(crystalBetRooms.getOrDefault(e.getKey(), 0L), e.getKey(), map("p", 156, "i", e.getKey(), "o", 1,
                        "t", System.currentTimeMillis(), "m", map("g", mine, "r", round, "d", 0, "t", sends, "t2", sends)));
            }
            crystalSettled = round;
        }
    }

    private static long worth(List<Prize> prizes) {
        long v = 0;
        for (Prize x : prizes) v += x.value * x.count;
        return v;
    }

    /** The opened rounds, newest first: every round's boxes, or the player's own rounds with what each won. */
    private Map<String, Object> crystalHistory(LocalServer.Account me) {
        List<Object> feed = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (me != null && r.game.equals("crystal-win") && r.uid == me.id) {
                List<Object> list = new ArrayList<>();
                for (Prize x : r.prizes) list.add(map("gp", "", "gt", "", "gc", x.count));
                feed.add(map("list", list, "game_time", r.time / 1000, "is_double", 0));
            }
        }
        if (me == null) {
            crystalOpened.keySet().stream().sorted((a, b) -> Long.compare(b, a)).forEach(round -> {
                List<Object> row = new ArrayList<>();
                for (Prize x : crystalOpened.get(round)) row.add(map("gp", "", "gt", "", "gc", x.count));
                feed.add(row);
            });
        }
        return ok("feed", feed);
    }

    // ---- kitty go home ----

    /** {round, stage 1 bet / 2 ready / 3 running, round start ms}; the first call opens a round in its bet stage. */
    private synchronized long[] kittyNow() {
        long now = clock.getAsLong();
        int cycle = 0;
        for (int d : kittyPhases) cycle += d;
        if (kittyRound == 0) {
            kittyRound = 1;
            kittyStart = now;
        }
        long rounds = (now - kittyStart) / (cycle * 1000L);
        kittyRound += rounds;
        kittyStart += rounds * cycle * 1000L;
        long in = (now - kittyStart) / 1000;
        int stage = in < kittyPhases.get(0) ? 1 : in < kittyPhases.get(0) + kittyPhases.get(1) ? 2 : 3;
        if (stage > 1) kittyWinner(kittyRound);
        return new long[]{kittyRound, stage, kittyStart};
    }

    /** The line that got home in the round, drawn by the lines' weights the first time it is asked for. */
    private int kittyWinner(long round) {
        return kittyWinners.computeIfAbsent(round, r -> {
            int total = 0;
            for (int w : kittyOdds) total += w;
            int pick = server.random.nextInt(Math.max(total, 1));
            for (int i = 0; i < kittyOdds.length; i++) if ((pick -= kittyOdds[i]) < 0) return i + 1;
            return kittyOdds.length;
        });
    }

    /** As each round ends, tells each of its bettors the result (310) in the room the bettor is in. */
    private synchronized void kittySettle() {
        long round = kittyNow()[0];
        for (long r = kittySettled + 1; r < round; r++) {
            java.util.Set<Long> bettors = new java.util.LinkedHashSet<>();
            kittyBets.getOrDefault(r, Map.of()).values().forEach(line -> bettors.addAll(line.keySet()));
            for (long uid : bettors) {
                Map<String, Object> frame = map("p", 310, "i", uid, "o", 1, "t", clock.getAsLong(), "m", kittyResult(server.accounts.get(uid), r));
                java.util.Set<Long> rooms = new java.util.HashSet<>();
                for (org.java_websocket.WebSocket ws : server.room().getConnections()) {
                    RoomServer.Client c = ws.getAttachment();
                    if (c != null && c.userId == uid && rooms.add(c.roomId)) server.room().sendTo(c.roomId, uid, frame);
                }
            }
            kittySettled = r;
        }
    }

    private long kittyUnits(long round, long uid) {
        long units = 0;
        for (Map<Long, Long> line : kittyBets.getOrDefault(round, Map.of()).values()) units += line.getOrDefault(uid, 0L);
        return units;
    }

    private synchronized Map<String, Object> kittyInfo(LocalServer.Account me) {
        long[] now = kittyNow();
        long start = now[2], betEnd = start + kittyPhases.get(0) * 1000L, rewardEnd = betEnd + kittyPhases.get(1) * 1000L,
                end = rewardEnd + kittyPhases.get(2) * 1000L;
        List<Object> lines = new ArrayList<>();
        Map<Integer, Map<Long, Long>> bets = kittyBets.getOrDefault(now[0], Map.of());
        for (int i = 0; i < KITTY_ANIMALS.size(); i++) {
            long total = 0;
            for (long v : bets.getOrDefault(i + 1, Map.of()).values()) total += v;
            int missed = 0; // the rounds since the line last got home
            for (long r = now[0] - 1; kittyWinners.containsKey(r) && kittyWinners.get(r) != i + 1; r--) missed++;
            lines.add(map("id", i + 1, "animal", KITTY_ANIMALS.get(i), "bet_count", total, "unselected_times", missed));
        }
        return ok("now_ts", clock.getAsLong(), "game", map("id", String.valueOf(now[0]), "start_ts", start, "bet_end_ts", betEnd,
                "reward_end_ts", rewardEnd, "end_ts", end, "stage", now[1], "total_bet_count", kittyUnits(now[0], me.id),
                "max_bet_count", kittyMaxUnits, "short_buttons", List.of(1, 10, 50, 100)), "lines", lines, "balance", me.coins);
    }

    private synchronized Map<String, Object> kittyBet(LocalServer.Account me, Map<String, String> p) {
        long[] now = kittyNow();
        if (kittyTimer == null) {
            kittySettled = now[0] - 1;
            kittyTimer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "kitty rounds");
                t.setDaemon(true);
                return t;
            });
            kittyTimer.scheduleWithFixedDelay(this::kittySettle, 20, 20, TimeUnit.MILLISECONDS);
        }
        int line = (int) parseLong(p.get("line_id"));
        long count = parseLong(p.get("count"));
        if (!String.valueOf(now[0]).equals(p.get("game_id")) || now[1] != 1) return fail(-1, "betting is closed for this round");
        if (line < 1 || line > KITTY_ANIMALS.size() || count <= 0) return fail(-1, "no such bet");
        if (kittyUnits(now[0], me.id) + count > kittyMaxUnits) return fail(-1, "too many bets this round");
        if (!pay(me, count * kittyUnitPrice)) return fail(-8, "balance not enough");
        kittyBets.computeIfAbsent(now[0], r -> new LinkedHashMap<>()).computeIfAbsent(line, l -> new LinkedHashMap<>()).merge(me.id, count, Long::sum);
        kittyScores.merge(me.id, count * kittyUnitPrice, Long::sum);
        records.add(new Record(me.id, "kitty", KITTY_ANIMALS.get(line - 1), count * kittyUnitPrice, List.of()));
        return ok("total_bet_count", kittyUnits(now[0], me.id), "max_bet_count", kittyMaxUnits, "balance", me.coins);
    }

    private synchronized Map<String, Object> kittyReward(LocalServer.Account me, Map<String, String> p) {
        kittyNow();
        long round = parseLong(p.get("game_id"));
        if (kittyWinners.get(round) == null) return fail(-1, "the result is not out yet");
        Map<String, Object> out = ok();
        out.putAll(kittyResult(me, round));
        return out;
    }

    /** The player's result of the round: the line that got home, and the win paid once to a bet on it. */
    private Map<String, Object> kittyResult(LocalServer.Account me, long round) {
        int winner = kittyWinner(round);
        long units = kittyBets.getOrDefault(round, Map.of()).getOrDefault(winner, Map.of()).getOrDefault(me.id, 0L);
        long won = units * kittyWinPerUnit;
        if (won > 0 && records.stream().noneMatch(r -> r.uid == me.id && r.game.equals("kitty-win") && r.box.equals(String.valueOf(round)))) {
            me.coins += won;
            records.add(new Record(me.id, "kitty-win", String.valueOf(round), -won, List.of()));
        }
        return map("game_id", String.valueOf(round), "line_id", String.valueOf(winner), "animal", KITTY_ANIMALS.get(winner - 1),
                "is_get", units > 0, "is_bet", kittyUnits(round, me.id) > 0, "reward_diamond", won, "reward_list", List.of());
    }

    private Map<String, Object> kittyGoodsList(LocalServer.Account me) {
        List<Object> list = new ArrayList<>();
        kittyGoods.forEach((name, g) -> list.add(map("goods_type", g[0], "goods_id", g[1], "goods_count", g[2], "goods_name", name,
                "goods_price", g[3], "score_price", g[4], "goods_pic", "")));
        // the scores clear at the start of next week
        java.time.ZonedDateTime clear = java.time.ZonedDateTime.now().toLocalDate().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY))
                .atStartOfDay(java.time.ZoneId.systemDefault());
        return ok("score", kittyScores.getOrDefault(me.id, 0L), "score_clear_ts", clear.toEpochSecond(), "goods_list", list);
    }

    /** Spends the goods' points from the lucky score; answers the score left. */
    private Map<String, Object> kittyExchange(LocalServer.Account me, Map<String, String> p) {
        String name = null;
        for (Map.Entry<String, long[]> e : kittyGoods.entrySet()) {
            if (e.getValue()[0] == parseLong(p.get("goods_type")) && e.getValue()[1] == parseLong(p.get("goods_id"))) name = e.getKey();
        }
        if (name == null) return fail(-1, "no such goods");
        long price = kittyGoods.get(name)[4], score = kittyScores.getOrDefault(me.id, 0L);
        if (score < price) return fail(-1, "not enough points");
        kittyScores.put(me.id, score - price);
        records.add(new Record(me.id, "kitty-exchange", name, 0, List.of()));
        return ok("balance", score - price);
    }

    private Map<String, Object> mineRecords() {
        List<Object> gold = new ArrayList<>(), silver = new ArrayList<>();
        for (Record r : records) {
            if (!r.game.equals("mining")) continue;
            LocalServer.Account a = server.accounts.get(r.uid);
            Prize x = r.prizes.get(0);
            (r.box.equals("2") ? gold : silver).add(map("un", a == null ? "" : a.name, "ua", "", "gid", x.giftId, "gn", x.name,
                    "gc", x.count, "img", "", "dt", String.valueOf(r.time), "area", 1));
        }
        return ok("g_records", gold, "s_records", silver, "itv_ts", 60);
    }
}
