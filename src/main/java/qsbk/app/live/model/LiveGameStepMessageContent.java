/*
 * Payload of a step update, adding step under "st" and coupon under "cp" to the base game fields.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGameStepMessageContent extends LiveGameMessageContent {
    @JsonProperty("st")
    @SerializedName("st")
    public int  step;

    @JsonProperty("cp")
    @SerializedName("cp")
    public long coupon;
}
