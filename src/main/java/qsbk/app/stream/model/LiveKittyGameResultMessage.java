/*
 * Live message carrying a kitty game result under key m: game, line and animal ids, whether a bet
 * was placed and whether a reward was won, a diamond amount and an optional list of reward items.
 * Both nested classes can deep copy themselves, so a caller can keep a result whose list is
 * separate from the parsed message's list.
 */
package qsbk.app.stream.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class LiveKittyGameResultMessage extends LiveMessage {
    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public KittyGameReward content;

    @Keep
    public static class KittyGameReward implements Serializable{
        @JsonProperty(value = "game_id")
        @SerializedName(value = "game_id")
        public String gameId;

        @JsonProperty(value = "line_id")
        @SerializedName(value = "line_id")
        public String lineId;

        @JsonProperty(value = "animal")
        @SerializedName(value = "animal")
        public String animalId;

        @JsonProperty(value = "is_get")
        @SerializedName(value = "is_get")
        public boolean isGet;

        @JsonProperty(value = "is_bet")
        @SerializedName(value = "is_bet")
        public boolean isBet;

        @JsonProperty(value = "reward_diamond")
        @SerializedName(value = "reward_diamond")
        public long rewardDiamond;

        @Nullable
        @JsonProperty(value = "reward_list")
        @SerializedName(value = "reward_list")
        public List<KittyGameRewardItem> rewardList;

        /**
         * Sets the three ids to empty strings so they are not null when their JSON keys are
         * absent.
         */
        public KittyGameReward() {
            gameId = "";
            lineId = "";
            animalId = "";
        }

        /**
         * Builds a new list with a copy of each item; a null rewardList stays null. The strings
         * are shared, as Java strings are immutable.
         */
        public KittyGameReward deepCopy() {
            ArrayList<KittyGameRewardItem> list = null;
            if (rewardList != null) {
                list = new ArrayList<>();
                for (KittyGameRewardItem item : rewardList) {
                    list.add(item.deepCopy());
                }
            }
            return new KittyGameReward(gameId, lineId, animalId, isGet, isBet,rewardDiamond, list);
        }

        /**
         * A result counts as rewarded exactly when isGet is set; isBet is not checked.
         */
        public boolean isReward() {
            return isGet;
        }

        /**
         * Keeps the list reference it is given, and deepCopy passes a fresh one.
         */
        public KittyGameReward(String gameId, String lineId, String animalId, boolean isGet, boolean isBet, long rewardDiamond,
                               @Nullable List<KittyGameRewardItem> rewardList) {
            this.gameId = gameId;
            this.lineId = lineId;
            this.animalId = animalId;
            this.isGet = isGet;
            this.isBet = isBet;
            this.rewardDiamond = rewardDiamond;
            this.rewardList = rewardList;
        }
    }

    @Keep
    public static class KittyGameRewardItem implements Serializable{
        /**
         * These fields carry only Jackson annotations, so Gson maps them by field name, which here
         * equals the JSON key.
         */
        @JsonProperty(value = "name")
        @Nullable
        public String name;

        @JsonProperty(value = "count")
        public int count;

        @JsonProperty(value = "img")
        @Nullable
        public String img;

        /**
         * Used by deserializers; name and img stay null and count stays zero.
         */
        public KittyGameRewardItem() {
        }

        /**
         * Copies the three values; name and img are strings, so sharing them is enough.
         */
        public KittyGameRewardItem deepCopy() {
            return new KittyGameRewardItem(name, count, img);
        }

        public KittyGameRewardItem(@Nullable String name, int count, @Nullable String img) {
            this.name = name;
            this.count = count;
            this.img = img;
        }
    }
}
