/*
 * Holds a game round's outcome as parsed by Gson: a list of card values, a result code, an extra
 * marker and a rank.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameResult implements Serializable {
    @SerializedName("p")
    public List<Integer> pokers;

    /**
     * Stays -1 when the JSON has no "c" key, so callers can tell a missing result apart from a
     * real one.
     */
    public static final int UNKNOWN_RESULT = -1;
    @SerializedName("c")
    public int result = UNKNOWN_RESULT;

    @SerializedName("e")
    public String extra;

    @SerializedName("r")
    public long rank;

    /**
     * True only when extra is exactly "s". A null or any other value gives false.
     */
    public boolean isShunZi() {
        return "s".equals(extra);
    }

    public int getResult() {
        return result;
    }

    public List<Integer> getResultGroup() {
        return pokers;
    }
}
