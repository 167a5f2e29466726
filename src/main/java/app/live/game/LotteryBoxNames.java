/*
 * Maps lottery box mode numbers 1 to 4 to their display string resource ids.
 */
package app.live.game;

import java.util.HashMap;

import qsbk.app.live.R;

public class LotteryBoxNames {

    /**
     * The TAG_ constants are compile-time constants, so their values can be used here even though
     * they are declared below.
     */
    private static final HashMap<String, Integer> TAG_TO_NAME = new HashMap<String, Integer>(4) {
        {
            put(TAG_SILVER, R.string.game_lottery_silver);
            put(TAG_GOLD, R.string.game_lottery_gold);
            put(TAG_STAR, R.string.game_lottery_star_box);
            put(TAG_DREAM, R.string.game_lottery_dream_box);
        }
    };

    private LotteryBoxNames() {}

    public static final String TAG_SILVER = "1";
    public static final String TAG_GOLD = "2";
    public static final String TAG_STAR = "3";
    public static final String TAG_DREAM = "4";

    /**
     * Turns mode into its decimal string for the lookup, so mode 2 yields the gold box string; any
     * other mode returns 0.
     */
    public static final int getName(int mode) {
        Integer value = TAG_TO_NAME.get(String.valueOf(mode));
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

}
