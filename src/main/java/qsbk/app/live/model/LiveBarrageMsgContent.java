/*
 * Content of the outgoing barrage: type under t and price under p, on top of what
 * LiveCommentMsgContent holds.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommentMsgContent;

public class LiveBarrageMsgContent extends LiveCommentMsgContent {

    @SerializedName("t")
    @JsonProperty("t")
    public String type;

    @SerializedName("p")
    @JsonProperty("p")
    public long price;

}
