package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import qsbk.app.live.widget.game.mining.MiningConfig;

/** The rules the games compute themselves: which mine a room update belongs to, which area a mine opens on. */
public class GameRulesTest {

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
        assertEquals(0, config.initIndexOfGold());
        MiningConfig.MineInfo s1 = mine(config, 1, 1, 5), s2 = mine(config, 1, 2, 8), g2 = mine(config, 2, 2, 8);
        config.s_mine_info_all = Arrays.asList(s1, s2);
        config.g_mine_info_all = Arrays.asList(g2);
        assertSame(s2, config.getInfoById(1, 2, 8));
        assertSame(g2, config.getInfoById(2, 2, 8));
        assertNull("a new round does not match the old one", config.getInfoById(1, 2, 9));
        assertNull(config.getInfoById(2, 1, 5));
        config.s_select_area = 2;
        assertEquals(1, config.initIndexOfSilver());
        config.g_select_area = 7;
        assertEquals("an unknown area opens the first mine", 0, config.initIndexOfGold());
    }
}
