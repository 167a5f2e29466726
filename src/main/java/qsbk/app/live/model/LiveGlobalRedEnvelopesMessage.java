/*
 * A red-envelope message broadcast across rooms. It exposes the sending anchor's id and origin and
 * a room tag, with 0 or an empty tag when the content is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGlobalRedEnvelopesMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveGlobalRedEnvelopesMessageContent content;

    public LiveGlobalRedEnvelopesMessage() {
    }

    @JsonIgnore
    @Override
    public LiveGlobalRedEnvelopesMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonIgnore
    public long getAnchorId() {
        return content != null ? content.anchorId : 0;
    }

    @JsonIgnore
    public long getAnchorOrigin() {
        return content != null ? content.anchorOrigin : 0;
    }

    @JsonIgnore
    public String getRoomTag() {
        // Tag 1 maps to "audio". Any other value, or missing content, gives an empty string rather
        // than null.
        return content != null && content.tag == 1 ? "audio" : "";
    }
}
