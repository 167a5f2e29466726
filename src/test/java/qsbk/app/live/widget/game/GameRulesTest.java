/*
 * Checks rules the games compute without a room. For MiningConfig, it checks that a mine is
 * matched by type, area and round together, and that the start index comes from the selected area.
 * For KittyGameItem, it checks that stage countdowns are measured against ServerClock. Robolectric
 * runs with a plain Application, and idling the main looper is what makes time pass for the
 * countdown checks.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.time.ServerClock;

import qsbk.app.live.widget.game.kittygohome.KittyGameItem;
import qsbk.app.live.widget.game.kittygohome.KittyGameStage;
import qsbk.app.live.widget.game.mining.MiningConfig;

/** The rules the games compute themselves: which mine a room update belongs to, which area a mine opens on; kitty go home's countdowns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // rules only: not the app
public class GameRulesTest {

    /**
     * Builds a MineInfo as an inner instance of config (config.new) and sets only the three fields
     * the lookups compare.
     */
    private static MiningConfig.MineInfo mine(MiningConfig config, int type, int area, long round) {
        MiningConfig.MineInfo info = config.new MineInfo();
        info.mine_tp = type;
        info.area = area;
        info.round_id = round;
        return info;
    }

    @Test
    public void miningUpdatesMatchTypeAreaAndRoundAndTheSelectedAreaOpensFirst() {
        MiningConfig config = new MiningConfig();
        assertTrue("no silver mine: nothing loaded yet", config.isEmpty());
        // With nothing loaded, the gold start index falls back to 0.
        assertEquals(0, config.initIndexOfGold());
        MiningConfig.MineInfo s1 = mine(config, 1, 1, 5), s2 = mine(config, 1, 2, 8), g2 = mine(config, 2, 2, 8);
        config.s_mine_info_all = Arrays.asList(s1, s2);
        config.g_mine_info_all = Arrays.asList(g2);
        // Area 2 and round 8 match both s2 and g2; the type, 1 or 2, decides which one is
        // returned.
        assertSame(s2, config.getInfoById(1, 2, 8));
        assertSame(g2, config.getInfoById(2, 2, 8));
        assertNull("a new round does not match the old one", config.getInfoById(1, 2, 9));
        assertNull(config.getInfoById(2, 1, 5));
        config.s_select_area = 2;
        // Selected area 2 is found at index 1 of the silver list [s1, s2].
        assertEquals(1, config.initIndexOfSilver());
        config.g_select_area = 7;
        assertEquals("an unknown area opens the first mine", 0, config.initIndexOfGold());
    }

    @Test
    public void kittyCountdownsRunOnTheServersTimeAndStopAtZero() {
        long t = 1_700_000_000_000L;
        ServerClock.getInstance().correctTime(t); // as game/info's now_ts sets it
        // With the clock at t, the assertions below read the bet stage as ending at t+5000, ready
        // at t+8000 and running at t+20000, so the time left is 5000, 8000 and 20000 ms.
        KittyGameItem round = new KittyGameItem("7", t - 1000, t + 5000, t + 8000, t + 20000, 1, 0, 100, Arrays.asList(1, 10));
        assertEquals(5000, round.currentStageLeftTimeMillis(KittyGameStage.Bet.getValue()));
        assertEquals(8000, round.currentStageLeftTimeMillis(KittyGameStage.Ready.getValue()));
        assertEquals(20000, round.currentStageLeftTimeMillis(KittyGameStage.Running.getValue()));
        assertEquals(0, round.currentStageLeftTimeMillis(KittyGameStage.Waiting.getValue()));
        assertEquals("the run starts two seconds after the result", 10000, round.animDuration());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the device's clock moves on
        // Worked: the clock is now at t+6000 and betting ended at t+5000, so -1000 is clamped to
        // 0.
        assertEquals("betting has closed: never below zero", 0, round.betLeftTime());
        // Worked: the ready stage's end, t+8000, less the clock's t+6000 gives 2000.
        assertEquals(2000, round.computeRewardLeftTime());
        // The stage with value 3 moves on to Waiting.
        assertEquals(KittyGameStage.Waiting, KittyGameStage.Companion.of(3).moveToNextStage());
        assertEquals("the last stage stays", KittyGameStage.Waiting, KittyGameStage.Waiting.moveToNextStage());
        assertEquals("an unknown stage is idle", KittyGameStage.Idle, KittyGameStage.Companion.of(9));
    }
}
