/*
 * Payload of a share message, holding the social network type as a string under key "t".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveShareMessageContent extends LiveCommonMessageContent {

    @SerializedName("t")
    @JsonProperty("t")
    public String snsType;
}
