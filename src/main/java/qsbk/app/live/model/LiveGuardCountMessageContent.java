/*
 * Guard count payload: a single int count under key "c", returned by
 * LiveGuardCountMessage.getGuardCount.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGuardCountMessageContent extends LiveCommonMessageContent {

    @JsonProperty("c")
    @SerializedName("c")
    public int count;

}
