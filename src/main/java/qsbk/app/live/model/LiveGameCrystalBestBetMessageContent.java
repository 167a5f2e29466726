/*
 * Best-bet payload with a round id under "r" and a list under "l" of nested entries. Each entry
 * holds a user, a count, picture and picture-template strings, a double-card flag and a rank.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import live.LiveUserInfo;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGameCrystalBestBetMessageContent extends LiveCommonMessageContent {
    @JsonProperty("l")
    @SerializedName("l")
    public List<LiveGameCrystalBestBetItem> bestBetItems;

    @JsonProperty("r")
    @SerializedName("r")
    public long roundId;

    /**
     * Nested entry type that implements Serializable on its own. Its JSON keys reuse letters such
     * as "r" and "p" independently of the outer object.
     */
    public static class LiveGameCrystalBestBetItem implements Serializable {
        @JsonProperty("u")
        @SerializedName("u")
        public LiveUserInfo user;

        @JsonProperty("c")
        @SerializedName("c")
        public int count;

        @JsonProperty("p")
        @SerializedName("p")
        public String pic;

        @JsonProperty("pt")
        @SerializedName("pt")
        public String picTemplate;

        /**
         * Stored as an int, not a boolean, so the flag holds whatever number the JSON carries.
         */
        @JsonProperty("d")
        @SerializedName("d")
        public int doubleCard;   // 是否是双倍卡

        @JsonProperty("r")
        @SerializedName("r")
        public int rank; //排名
    }
}
