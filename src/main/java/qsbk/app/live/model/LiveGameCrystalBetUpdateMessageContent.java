/*
 * Payload of a bet update, with each field bound to a one-letter key for both Jackson and Gson, so
 * either library reads the same wire format.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGameCrystalBetUpdateMessageContent extends LiveCommonMessageContent {
    @JsonProperty("a")
    @SerializedName("a")
    public String                  avatar;

    @JsonProperty("i")
    @SerializedName("i")
    public int                     boxIndex;

    @JsonProperty("c")
    @SerializedName("c")
    public int                     count;

    /**
     * roundId is a long, so the wrapper's getRoundId falls back to 0L rather than 0.
     */
    @JsonProperty("r")
    @SerializedName("r")
    public long                    roundId;
    /**
     * template is stored apart from avatar, and the wrapper joins the two when asked for the
     * avatar.
     */
    @JsonProperty("t")
    @SerializedName("t")
    public String                  template;



}
