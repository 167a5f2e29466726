package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a game round with the current user's own bet on it.
 */
public class GameRole implements Serializable {

    @JsonProperty("i")
    @SerializedName("i")
    public int id;

    @JsonProperty("mb")
    @SerializedName("mb")
    public long meBet;

    public long getMeBet() {
        return meBet;
    }
}
