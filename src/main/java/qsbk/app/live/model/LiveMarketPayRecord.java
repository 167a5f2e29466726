/*
 * One market payment record with an id, the current and paid prices, and a time given both as a
 * number under "d" and as a string under "de".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveMarketPayRecord implements Serializable {
    @JsonProperty("m")
    @SerializedName("m")
    public int id;
    @JsonProperty("n")
    @SerializedName("n")
    public long nowPrice;
    @JsonProperty("p")
    @SerializedName("p")
    public long price;
    /**
     * time is an int kept separately from timeStr; nothing here derives one from the other.
     */
    @JsonProperty("d")
    @SerializedName("d")
    public int time;
    @JsonProperty("de")
    @SerializedName("de")
    public String timeStr;
}
