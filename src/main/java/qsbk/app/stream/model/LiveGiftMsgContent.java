/*
 * Gift payload sent by LiveGiftMsg: recipient id and source, a LiveGiftBase, combo count, lot,
 * coin type and an optional doodle. slabel has no annotation, so it is serialized under its field
 * name.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGiftMsgContent extends LiveMessageContent {


    @JsonProperty(value = "t")
    @SerializedName(value = "t")
    public long toUserId;

    @JsonProperty(value = "s")
    @SerializedName(value = "s")
    public long toUserSource;

    @JsonProperty(value = "g")
    @SerializedName(value = "g")
    public LiveGiftBase gift;

    /**
     * A long under key n here, while the received LiveGiftMessageContent keeps an int under key c.
     */
    @JsonProperty(value = "n")
    @SerializedName(value = "n")
    public long comboCount;

    @JsonProperty(value = "a")
    @SerializedName(value = "a")
    public long lot;

    @JsonProperty(value = "p")
    @SerializedName(value = "p")
    public long coinType;

    @JsonProperty(value = "gf")
    @SerializedName(value = "gf")
    public LiveGiftDoodle doodleGift;

    public int slabel;

}
