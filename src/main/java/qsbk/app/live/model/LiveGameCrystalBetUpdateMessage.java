/*
 * Wraps a bet-update payload under the JSON key "m" and reads its fields through getters that
 * return null or zero when the payload is absent. The avatar is built by passing the content's
 * template and avatar to ConfigManager.templateReplace.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

import qsbk.app.stream.model.LiveMessage;

public class LiveGameCrystalBetUpdateMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameCrystalBetUpdateMessageContent      content;

    public String getAvatar() {
        return content != null ? ConfigManager.templateReplace(content.template, content.avatar) : null;
    }

    public int getBoxItemIndex() {
        return content != null ? content.boxIndex : 0;
    }

    public int getCount() {
        return content != null ? content.count : 0;
    }

    public long getRoundId() {
        return content != null ? content.roundId : 0L;
    }

    @JsonIgnore
    @Override
    public LiveGameCrystalBetUpdateMessageContent getLiveMessageContent() {
        return content;
    }
}
