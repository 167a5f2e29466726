/*
 * Content for the first-charge message, holding just a room id, read and written under JSON key
 * "rd" by both Jackson and Gson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveFirstChargeMessageContent extends LiveCommonMessageContent {
    @JsonProperty("rd")
    @SerializedName("rd")
    public long roomId;
}
