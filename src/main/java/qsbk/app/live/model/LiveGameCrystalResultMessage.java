/*
 * Wraps a result payload under "m" and exposes its gift list, its two send lists, its round id and
 * its double-card flag. Every getter checks content for null first, so a message without a payload
 * never throws.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveMessage;

public class LiveGameCrystalResultMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameCrystalResultMessageContent      content;

    /**
     * Returns null, not an empty list, when content is absent, so callers must null-check before
     * iterating; the same holds for both send-list getters.
     */
    public List<LiveGameCrystalResultMessageContent.LiveGameCrystalGift> getGiftList() {
        return content != null ? content.crystalGiftList : null;
    }

    public List<LiveGameCrystalResultMessageContent.LiveGameCrystalSend> getGiftSendItemsOfA() {
        return content != null ? content.sendsOfA : null;
    }

    public List<LiveGameCrystalResultMessageContent.LiveGameCrystalSend> getGiftSendItemsOfB() {
        return content != null ? content.sendsOfB : null;
    }

    public long getRoundId() {
        return content != null ? content.roundId : 0L;
    }

    /**
     * Only the exact value 1 counts as true: for example, 0 and 2 both return false, and so does a
     * missing content.
     */
    public boolean hasDoubleCard() {
        return content != null && content.doubleCard == 1;
    }


    @JsonIgnore
    @Override
    public LiveGameCrystalResultMessageContent getLiveMessageContent() {
        return content;
    }
}
