/*
 * Holds a gift sent in a live room: the content under key m carries the gift, combo count,
 * receiver, texts, doodle points and round data. Each getter falls back to 0 or null when the
 * content or its gift is absent, and each setter then does nothing. getComboCount and getGiftCount
 * read the same comboCount field. isPkMagicGift looks the gift id up in the ConfigManager gift
 * data.
 */
package qsbk.app.stream.model;

import qsbk.app.core.model.GiftData;
import app.config.ConfigManager;
import java.util.List;
import live.GiftDoodlePoint;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;


public class LiveGiftMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveGiftMessageContent content;

    public LiveGiftMessage() {
    }

    @JsonIgnore
    @Override
    public LiveGiftMessageContent getLiveMessageContent() {
        return content;
    }

    /** Type 6 is a gift sent in the room; type 56 carries a gift that gets no normal animation. */
    @JsonIgnore
    @Override
    public boolean isGiftMessage() {
        return msgType == 6;
    }

    @JsonIgnore
    public long getGiftId() {
        // 0 means no gift data; isPkMagicGift passes that 0 to the lookup as well.
        return content != null && content.gift != null ? content.gift.giftId : 0;
    }

    @JsonIgnore
    public int getGiftCount() {
        return content != null ? content.comboCount : 0;
    }

    public void setGiftCount(int count) {
        if (content != null) content.comboCount = count;
    }

    @JsonIgnore
    public int getComboCount() {
        return getGiftCount();
    }

    @JsonIgnore
    public long getToId() {
        return content != null ? content.toUserId : 0;
    }

    @JsonIgnore
    public boolean isGroupSend() {
        // Only a groupSend value of exactly 1 counts as a group send.
        return content != null && content.groupSend == 1;
    }

    @JsonIgnore
    public String getGiftContent() {
        return content != null ? content.content : null;
    }

    public void setGiftContent(String text) {
        if (content != null) content.content = text;
    }

    @JsonIgnore
    public String getGiftShowContent() {
        return content != null ? content.msg : null;
    }

    public void setGiftShowContent(String text) {
        if (content != null) content.msg = text;
    }

    @JsonIgnore
    public List<GiftDoodlePoint> getGiftDoodlePoints() {
        return content != null && content.doodleGift != null ? content.doodleGift.points : null;
    }

    @JsonIgnore
    public int getLuckyReward() {
        return content != null && content.gift != null ? content.gift.luckyReward : 0;
    }

    @JsonIgnore
    public long getRoundId() {
        return content != null ? content.roundId : 0;
    }

    @JsonIgnore
    public int getSlabel() {
        return content != null ? content.slabel : 0;
    }

    @JsonIgnore
    public long getShowTime() {
        return content != null ? content.showTime : 0;
    }

    public void setShowTime(long time) {
        if (content != null) content.showTime = time;
    }

    public void setUserLevel(int level) {
        // Writes onto the sender object in the content, so getUserLevel reads the new level back;
        // without content or sender nothing changes.
        if (getUser() != null) getUser().level = level;
    }

    /** The PK potion (frog) gift, which lifts the PK punishment. */
    @JsonIgnore
    public boolean isPkMagicGift() {
        // A gift id missing from the config gives false.
        GiftData gift = ConfigManager.instance().getGiftDataById(getGiftId());
        return gift != null && gift.isPKFrog();
    }
}
