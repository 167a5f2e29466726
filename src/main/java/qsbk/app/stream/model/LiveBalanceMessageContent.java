/*
 * Balance update content: three coin amounts plus a free gift id and its count, each under a
 * one-letter key for both Jackson and Gson, on top of the common message fields.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveBalanceMessageContent extends LiveCommonMessageContent {

    @JsonProperty(value = "c")
    @SerializedName(value = "c")
    public long coin;

    @JsonProperty(value = "cn")
    @SerializedName(value = "cn")
    public long boboCoin;

    @JsonProperty(value = "p")
    @SerializedName(value = "p")
    public long packageCoin;

    /**
     * The free gift id and count travel as a pair under g and n; a missing key leaves the field at
     * zero.
     */
    @JsonProperty(value = "g")
    @SerializedName(value = "g")
    public long freeGiftId;

    @JsonProperty(value = "n")
    @SerializedName(value = "n")
    public int freeGiftCount;


}
