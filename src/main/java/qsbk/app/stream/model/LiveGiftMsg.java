/*
 * Outgoing gift message: the full constructors build a LiveGiftMsgContent with the recipient, a
 * LiveGiftBase holding only the gift id, the combo count, coin type and slabel, and it is
 * serialized under key m.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGiftMsg extends LiveMessageBase {

    public LiveGiftMsg () {
    }

    /**
     * Leaves content null for the caller to set.
     */
    public LiveGiftMsg(long sendTime, int immDesType) {
        super(sendTime, immDesType);
    }

    /**
     * Delegates to the full constructor with slabel 0.
     */
    public LiveGiftMsg(long sendTime, int immDesType, long toUserSource, long toUserId,
                       long giftId, long comboCount, long coinType) {
        this(sendTime, immDesType, toUserSource, toUserId, giftId, comboCount, coinType, 0);
    }

    /**
     * Content and its gift are always new objects, so each message owns them; lot and doodleGift
     * stay at their defaults.
     */
    public LiveGiftMsg(long sendTime, int immDesType, long toUserSource, long toUserId,
                       long giftId, long comboCount, long coinType, int slabel) {
        super(sendTime, immDesType);
        this.content = new LiveGiftMsgContent();
        this.content.toUserId = toUserId;
        this.content.toUserSource = toUserSource;
        this.content.gift = new LiveGiftBase();
        this.content.gift.giftId = giftId;
        this.content.comboCount = comboCount;
        this.content.coinType = coinType;
        this.content.slabel = slabel;
    }

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveGiftMsgContent content;

}
