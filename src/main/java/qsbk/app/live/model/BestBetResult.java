package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A top bettor of a game round. The avatar may be a raw value to expand with the room template
 * named by avatarTemplate.
 */
public class BestBetResult implements Serializable {

    @JsonProperty("a")
    @SerializedName("a")
    public String avatar;

    @JsonProperty("t")
    @SerializedName("t")
    public String avatarTemplate;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarTemplate() {
        return avatarTemplate;
    }
}
