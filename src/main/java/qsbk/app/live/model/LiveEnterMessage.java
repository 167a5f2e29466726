/*
 * A room message sent when a user enters, with its content read from the "m" key. Its helpers look
 * up the entering user's enter animation in ConfigManager.
 */
package qsbk.app.live.model;

import qsbk.app.core.model.EnterAnim;
import app.config.ConfigManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveEnterMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveEnterMessageContent content;

    public LiveEnterMessage() {
    }

    @JsonIgnore
    @Override
    public LiveEnterMessageContent getLiveMessageContent() {
        return content;
    }

    /** Id of the bought enter animation, 0 when the user has none. */
    @JsonIgnore
    public long getEnterAnimId() {
        return getUser() != null ? getUser().newEnterAnim : 0;
    }

    @JsonIgnore
    public boolean isSmallUserEnterAnim() {
        // Any id the config has no animation for gives false, so only a known small animation
        // returns true.
        EnterAnim anim = ConfigManager.instance().getEnterAnimById(getEnterAnimId());
        return anim != null && anim.isSmallAnim();
    }
}
