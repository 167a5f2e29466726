/*
 * One of the user's own past rounds: its gifts, the round time and whether a double card was used.
 */
package qsbk.app.live.widget.game.crystal.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CrystalMyHistory implements Serializable {

    @SerializedName("list")
    public List<CrystalHistory> list;
    /**
     * Stored in seconds; the adapter multiplies it by 1000 before formatting it.
     */
    @SerializedName("game_time")
    public long gameTime;

    @SerializedName("is_double")
    public int isDouble;
}
