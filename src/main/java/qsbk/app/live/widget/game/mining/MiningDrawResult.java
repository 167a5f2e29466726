/*
 * Result of one mining draw: updated balances, cost, remaining free counts and the drawn item.
 */
package qsbk.app.live.widget.game.mining;

import androidx.annotation.Keep;

@Keep
public class MiningDrawResult {
    public long coin;
    public long package_coin = -1L;
    public int cost;
    public int g_free_cnt;
    public int s_free_cnt;
    public MiningConfig.MineItem draw_item;
}
