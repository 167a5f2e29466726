/*
 * Comment payload built by LiveCommentMsg, holding the text, effect id and the sender's origin and
 * origin id under keys c, e, o and a.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveCommentMsgContent extends LiveMessageContent {

    @JsonProperty(value = "c")
    @SerializedName(value = "c")
    public String content;

    @JsonProperty(value = "e")
    @SerializedName(value = "e")
    public long effectId;

    @JsonProperty(value = "o")
    @SerializedName(value = "o")
    public long origin;

    @JsonProperty(value = "a")
    @SerializedName(value = "a")
    public long originId; /*app id*/


}
