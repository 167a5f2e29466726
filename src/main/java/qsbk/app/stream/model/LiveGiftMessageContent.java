/*
 * Gift content received in live messages: the recipient, the full LiveGift, combo count, doodle,
 * round id and the text under w, on top of the common fields. showTime and slabel have no
 * annotation, so both libraries map them by field name.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGiftMessageContent extends LiveCommonMessageContent {


    @JsonProperty(value = "t")
    @SerializedName(value = "t")
    public long toUserId;

    @JsonProperty(value = "s")
    @SerializedName(value = "s")
    public long toUserSource;

    @JsonProperty(value = "a")
    @SerializedName(value = "a")
    public int groupSend;

    @JsonProperty(value = "w")
    @SerializedName(value = "w")
    public String content;

    /**
     * Unlike LiveGiftMsgContent, which holds only a LiveGiftBase, this is the full LiveGift with
     * name and images.
     */
    @JsonProperty(value = "g")
    @SerializedName(value = "g")
    public LiveGift gift;

    /**
     * An int under key c here, while the sent payload uses a long under key n.
     */
    @JsonProperty(value = "c")
    @SerializedName(value = "c")
    public int comboCount;

    @JsonProperty(value = "gf")
    @SerializedName(value = "gf")
    public LiveGiftDoodle doodleGift;

    @JsonProperty(value = "r")
    @SerializedName(value = "r")
    public long roundId;

    public long showTime;
    public int slabel;
}
