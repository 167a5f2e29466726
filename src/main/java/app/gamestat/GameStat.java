/*
 * Turns game-related actions in the live app into analytics events sent through
 * StatHelper.onEvent. Each page-visit method sends one fixed event name, with the caller's origin
 * under "game_origin". The statGameIconClick overloads map a numeric id or a game-type string to
 * the matching page-visit event. For the "游戏页" origin they also send an icon-click event. statBox
 * and statStone build a parameter map for one play of the box or stone game and send nothing when
 * a required object is null. The only shared state is LOTTERY_ID_TO_NAME, written once in the
 * static initializer and only read afterwards.
 */
package app.gamestat;

import android.text.TextUtils;

import analytics2.StatHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.ConfigManager;

import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;

/**
 * 游戏相关的事件统计
 */
public final class GameStat {

    /**
     * Used only as the log tag for the debug lines written when statBox or statStone return early.
     */
    private static final String TAG = "GameStat";

    /**
     * Maps box ids "1" to "4" to the name reported as box_type by statBox; ids without an entry
     * fall back to the entry for "1".
     */
    private static final Map<String, String> LOTTERY_ID_TO_NAME = new HashMap<>(4);

    static {
        // Filled once when the class loads; no method adds or removes entries later.
        LOTTERY_ID_TO_NAME.put("1", "白银宝箱");
        LOTTERY_ID_TO_NAME.put("2", "黄金宝箱");
        LOTTERY_ID_TO_NAME.put("3", "星光宝箱");
        LOTTERY_ID_TO_NAME.put("4", "梦幻宝箱");
    }

    /**
     * Fallback for numeric ids that statGameIconClick(long, String) does not turn into a type
     * string: only id 1028 produces an event (the kitty page visit), and every other id is dropped
     * with nothing sent.
     */
    private static void innerStatGameClick(long id, String origin) {
        if (1028L == id) {
            statKittyPageVisit(origin);
        }
    }

    /**
     * Reports one box-game play as mobile_box_game_click. Both anchor and gift are required; if
     * either is null a debug line is logged and no event is sent, while every other argument is
     * passed through unchecked.
     */
    public static void statBox(User anchor, String boxId, int boxPosition, float diamondCost, GiftData gift, long diamondEarn,
                               String gameId, int gameTimes, int giftNumber, int poolId) {
        if (anchor == null) {
            StatHelper.d(TAG, "statBox: anchor is null, return");
            return;
        }
        if (gift == null) {
            StatHelper.d(TAG, "statBox: gift is null, return");
            return;
        }

        // A null boxId or an id with no entry, e.g. "7", gives null here, and the empty check
        // swaps in the name for "1", so box_type is never empty.
        String boxName = LOTTERY_ID_TO_NAME.get(boxId);
        if (TextUtils.isEmpty(boxName)) {
            boxName = LOTTERY_ID_TO_NAME.get("1");
        }

        Map<String, Object> paramsMap = new HashMap<>();
        StatHelper.put(paramsMap, "anchor_id", anchor.getOriginIdStr());
        StatHelper.put(paramsMap, "anchor_name", anchor.getName());
        StatHelper.put(paramsMap, "box_type", boxName);
        StatHelper.put(paramsMap, "box_position", boxPosition);
        StatHelper.put(paramsMap, "diamonds_cost", diamondCost);
        // The gift id is concatenated with an empty string so it is sent as a string value, not a
        // number.
        StatHelper.put(paramsMap, "gift_id", gift.getId() + "");
        StatHelper.put(paramsMap, "gift_name", gift.getName());
        StatHelper.put(paramsMap, "diamonds_earn", diamondEarn);
        StatHelper.put(paramsMap, "game_id", gameId);
        StatHelper.put(paramsMap, "game_times", gameTimes);
        StatHelper.put(paramsMap, "gift_number", giftNumber);
        StatHelper.put(paramsMap, "probability pool_id", poolId);
        // All collected parameters go out together as a single event.
        StatHelper.onEvent("mobile_box_game_click", paramsMap);
    }

    /**
     * Each of the *PageVisit(String) methods sends its own event name with origin under
     * game_origin; statGameIconClick calls them with the origin of the icon click.
     */
    public static void statBoxPageVisit(String origin) {
        // 宝箱页访问
        StatHelper.onEvent("mobile_box_page_visit", "game_origin", origin);
    }

    public static void statCastlePageVisit(String origin) {
        // 城堡页访问
        StatHelper.onEvent("mobile_castle_page_visit", "game_origin", origin);
    }

    public static void statCrystalPageVisit(String origin) {
        // 水晶盒页访问
        StatHelper.onEvent("mobile_crystal_page_visit", "game_origin", origin);
    }

    /**
     * Sent with no parameters, unlike the page-visit events.
     */
    public static void statGameEntryClick() {
        // 游戏入口点击
        StatHelper.onEvent("mobile_live_game_click");
    }

    /**
     * Ids 1026, 1024 and 1027 become type strings and go through statGameIconClick(String,
     * String); any other id goes to innerStatGameClick. Example: 1024 becomes "宝箱", which sends
     * the box page visit, plus the icon-click event when origin is "游戏页"; 1028 sends only the
     * kitty page visit. The "幸运转盘" and "城堡" types are reachable only through the string overloads.
     */
    public static void statGameIconClick(long gameId, String origin) {
        String gameType = null;

        if (gameId == 1026L) {
            gameType = "挖矿";
        } else if (gameId == 1024L) {
            gameType = "宝箱";
        } else if (gameId == 1027L) {
            gameType = "水晶盒";
        }

        // Null here means none of the three ids matched.
        if (gameType == null) {
            innerStatGameClick(gameId, origin);
        } else {
            statGameIconClick(gameType, origin);
        }
    }

    public static void statGamePageVisit() {
        // 游戏页访问
        StatHelper.onEvent("mobile_game_page_visit");
    }

    public static void statKittyPageVisit(String origin) {
        // 小猫页访问
        StatHelper.onEvent("mobile_cat_page_visit", "game_origin", origin);
    }

    /**
     * 挖矿专区曝光埋点
     *
     * @param type 专区
     */
    public static void statMiningPageExpose(String type) {
        // Sends the area under stone_area, the same key statStone uses for miningPool.
        StatHelper.onEvent("mobile_stone_area_expose", "stone_area", type);
    }

    public static void statSpinPageVisit(String origin) {
        // 转盘页访问
        StatHelper.onEvent("mobile_spin_page_visit", "game_origin", origin);
    }

    /**
     * Reports one stone-game play as mobile_stone_game_click; only anchor is required. Unlike
     * statBox, position and giftId are turned into strings, and diamonds_earn is computed here
     * from the configured gift price instead of being passed in.
     */
    public static void statStone(User anchor, String period, int position, long diamondCost, long giftId, String giftName,
                                 String originId, int giftCount, String miningPool, int miningResult) {
        if (anchor == null) {
            StatHelper.d(TAG, "statStone: anchor is null, return");
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        StatHelper.put(paramsMap, "anchor_id", anchor.getOriginIdStr());
        StatHelper.put(paramsMap, "anchor_name", anchor.getName());
        StatHelper.put(paramsMap, "stone_type", period);
        StatHelper.put(paramsMap, "stone_position", String.valueOf(position));
        StatHelper.put(paramsMap, "diamonds_cost", diamondCost);
        StatHelper.put(paramsMap, "gift_id", String.valueOf(giftId));
        StatHelper.put(paramsMap, "gift_name", giftName);
        StatHelper.put(paramsMap, "game_id", originId);
        StatHelper.put(paramsMap, "gift_number", giftCount);
        StatHelper.put(paramsMap, "stone_area", miningPool);
        // extra_reward is added only when miningResult is 0 or more, so a negative value leaves
        // the key out of the event.
        if (miningResult >= 0) {
            StatHelper.put(paramsMap, "extra_reward", miningResult);
        }

        GiftData giftData = ConfigManager.instance().getGiftDataById(giftId);
        // diamonds_earn is the configured price times giftCount; a price of 10 and a count of 3
        // give 30. A gift id not found in the config sends 0 rather than omitting the key.
        long diamondEarn = giftData != null ? giftData.getPrice() * giftCount : 0;
        StatHelper.put(paramsMap, "diamonds_earn", diamondEarn);

        StatHelper.onEvent("mobile_stone_game_click", paramsMap);
    }

    public static void statStonePageVisit(String origin) {
        // 挖矿页访问
        StatHelper.onEvent("mobile_stone_page_visit", "game_origin", origin);
    }

    public static void statToolClick(String giftName) {
        StatHelper.onEvent("mobile_pk_tool_click", "tool_name", giftName);
    }

    /**
     * Uses the same event name as statStonePageVisit(String) but sends the caller's map as-is, so
     * the caller decides whether game_origin is present.
     */
    public static void statStonePageVisit(Map<String, Object> param) {
        // 挖矿页访问
        StatHelper.onEvent("mobile_stone_page_visit", param);
    }

    /**
     * 点击游戏中心内游戏的 icon
     */
    public static void statGameIconClick(String gameType) {
        // Fixes origin to "游戏页", so a recognised type reported through this overload always also
        // sends mobile_game_icon_click.
        statGameIconClick(gameType, "游戏页");
    }

    /**
     * @param origin 来源
     */
    public static void statGameIconClick(String gameType, String origin) {
        // Only these five types produce any event; a null, empty or unlisted type returns with
        // nothing sent.
        if (!TextUtils.isEmpty(gameType)
                && ("挖矿".equals(gameType)
                || "宝箱".equals(gameType)
                || "幸运转盘".equals(gameType)
                || "城堡".equals(gameType)
                || "水晶盒".equals(gameType))) {

            // The icon-click event depends on origin being exactly "游戏页" (a null origin does not
            // match), while the page-visit event below is sent for every origin.
            if (TextUtils.equals("游戏页", origin)) {
                StatHelper.onEvent("mobile_game_icon_click", "game_type", gameType);
            }

            // Each recognised type routes to exactly one page-visit method, which receives the
            // same origin.
            if ("挖矿".equals(gameType)) {
                statStonePageVisit(origin);

            } else if ("宝箱".equals(gameType)) {
                statBoxPageVisit(origin);

            } else if ("幸运转盘".equals(gameType)) {
                statSpinPageVisit(origin);

            } else if ("城堡".equals(gameType)) {
                statCastlePageVisit(origin);

            } else if ("水晶盒".equals(gameType)) {
                statCrystalPageVisit(origin);
            }
        }
    }
}
