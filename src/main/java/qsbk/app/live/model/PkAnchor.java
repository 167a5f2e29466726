/*
 * Describes one PK anchor as received under capitalised and snake_case keys, with helpers that
 * turn it into a User and give a short text tag.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import qsbk.app.core.model.User;

public class PkAnchor implements Serializable {
    /**
     * point and visitor carry no annotations, so both libraries read them under their field names.
     */
    public long point;

    public long visitor;
    @SerializedName("AnchorId")
    @JsonProperty("AnchorId")
    public long anchorId;

    @SerializedName("Name")
    @JsonProperty("Name")
    public String name;

    @SerializedName("Avatar")
    @JsonProperty("Avatar")
    public String avatar;

    @SerializedName("AnchorSource")
    @JsonProperty("AnchorSource")
    public long anchorSource;

    @SerializedName("ErrTips")
    @JsonProperty("ErrTips")
    public String errorTips;

    @SerializedName("CoolDown")
    @JsonProperty("CoolDown")
    public int coolDown;

    @SerializedName("NewbieIcon")
    @JsonProperty("NewbieIcon")
    public String newbieIcon;

    @SerializedName("PKStatus")
    @JsonProperty("PKStatus")
    public int pkStatus;

    @SerializedName("mic_id")
    @JsonProperty("mic_id")
    public int micId;

    // 房间号
    @SerializedName("room_id")
    @JsonProperty("room_id")
    public long roomId;

    @SerializedName("gift_rank")
    @JsonProperty("gift_rank")
    public List<LiveOnlineUser> giftRanks;

    /**
     * Stays -1 when the key is absent, because the JSON libraries leave a field alone when the
     * JSON omits it.
     */
    @SerializedName("win_time")
    @JsonProperty("win_time")
    public long winTime = -1;

    /**
     * Builds a new User on each call and copies only name, avatar, source and id; other User
     * fields keep their defaults.
     */
    public User convertToUser() {
        User user = new User();
        user.name = name;
        user.headUrl = avatar;
        user.origin = anchorSource;
        user.originId = anchorId;
        return user;
    }

    @Override
    public String toString() {
        // For example, anchorId 12, micId 1 and roomId 300 give "PkAnchor#12#1#300".
        return "PkAnchor#" + anchorId + "#" + micId + "#" + roomId;
    }
}
