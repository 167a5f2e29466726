/*
 * Holds the PK payload: status, channel, the initiator and receiver identity pairs with their
 * rooms and mic ids, the round, a cool-down, the remaining time and a sequence counter. Each field
 * has a short key for Jackson and Gson. LivePkMessage reads these fields into PkAnchor objects and
 * writes them when it builds a message locally.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LivePkMessageContent extends LiveCommonMessageContent {
    @JsonProperty("ps")
    @SerializedName("ps")
    public int pkStatus;

    @JsonProperty("c")
    @SerializedName("c")
    public String channel;

    @JsonProperty("ii")
    @SerializedName("ii")
    public long initiatorSourceId;
    @JsonProperty("is")
    @SerializedName("is")
    public long initiatorSource;
    /**
     * The initiator's room, under key "ir". The receiver's room is kept separately in
     * receiverRoom.
     */
    @JsonProperty("ir")
    @SerializedName("ir")
    public long roomId;
    @JsonProperty("im")
    @SerializedName("im")
    public int initiatorMicId;
    @JsonProperty("in")
    @SerializedName("in")
    public String initiatorName;
    @JsonProperty("ia")
    @SerializedName("ia")
    public String initiatorAvatar;

    @JsonProperty("ri")
    @SerializedName("ri")
    public long receiverSourceId;
    @JsonProperty("rs")
    @SerializedName("rs")
    public long receiverSource;
    @JsonProperty("rr")
    @SerializedName("rr")
    public long receiverRoom;
    @JsonProperty("rm")
    @SerializedName("rm")
    public int receiverMicId;

    /**
     * Set from PkPresenter.sPkRoundId when LivePkMessage builds a message locally.
     */
    @JsonProperty("r")
    @SerializedName("r")
    public long round_id;

    @JsonProperty("cd")
    @SerializedName("cd")
    public int coolDown;

    @JsonProperty("pl")
    @SerializedName("pl")
    public int pkLeftTime;

    /**
     * Read and incremented by LivePkMessage as the anchor sequence.
     */
    @JsonProperty("cnt")
    @SerializedName("cnt")
    public int index;

    /**
     * Lists every field, and LivePkMessage.toString embeds the result.
     */
    @Override
    public String toString() {
        return "LivePkMessageContent{" +
                "pkStatus=" + pkStatus +
                ", channel='" + channel + '\'' +
                ", initiatorSourceId=" + initiatorSourceId +
                ", initiatorSource=" + initiatorSource +
                ", roomId=" + roomId +
                ", initiatorMicId=" + initiatorMicId +
                ", initiatorName='" + initiatorName + '\'' +
                ", initiatorAvatar='" + initiatorAvatar + '\'' +
                ", receiverSourceId=" + receiverSourceId +
                ", receiverSource=" + receiverSource +
                ", receiverRoom=" + receiverRoom +
                ", receiverMicId=" + receiverMicId +
                ", round_id=" + round_id +
                ", coolDown=" + coolDown +
                ", pkLeftTime=" + pkLeftTime +
                ", index=" + index +
                '}';
    }
}
