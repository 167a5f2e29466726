/*
 * Payload of a result message, holding a list of gifts, a double-card flag, a round id and two
 * lists of sends. Each nested class is Serializable and maps short JSON keys through both Jackson
 * and Gson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.config.ConfigManager;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGameCrystalResultMessageContent extends LiveCommonMessageContent {

    /**
     * The wrapper hands this list straight to callers, so it may be null when key "g" is missing.
     */
    @JsonProperty("g")
    @SerializedName("g")
    public List<LiveGameCrystalGift>        crystalGiftList;
    /**
     * 是否有双倍卡 0 false 1 true
     */
    @JsonProperty("d")
    @SerializedName("d")
    public int                              doubleCard;
    /**
     * Key "r" here is unrelated to the "r" of the game content types, because this class extends
     * LiveCommonMessageContent directly.
     */
    @JsonProperty("r")
    @SerializedName("r")
    public long                             roundId;

    /**
     * Keys "t" and "t2" hold two separate lists, which the wrapper exposes as the A and B send
     * items.
     */
    @JsonProperty("t")
    @SerializedName("t")
    public List<LiveGameCrystalSend>        sendsOfA;

    @JsonProperty("t2")
    @SerializedName("t2")
    public List<LiveGameCrystalSend>        sendsOfB;


    /**
     * One gift entry, whose image URL is built from picTemplate and pic on demand.
     */
    public static class LiveGameCrystalGift implements Serializable {

        @JsonProperty("gc")
        @SerializedName("gc")
        public int                  count;

        @JsonProperty("gp")
        @SerializedName("gp")
        public String               pic;
        @JsonProperty("gt")
        @SerializedName("gt")
        public String               picTemplate;

        /**
         * rank is read from key "gi"; LiveGameCrystalSend uses "gi" for giftPic, which is fine
         * because each class maps its keys on its own.
         */
        @JsonProperty("gi")
        @SerializedName("gi")
        public long                 rank;


        /**
         * Passes picTemplate and pic unchecked to ConfigManager.templateReplace, so null fields
         * reach that call exactly as received.
         */
        public String getGiftImageUrl() {
            return ConfigManager.templateReplace(picTemplate, pic);
        }

    }

    /**
     * One send record; coin has no key annotation, so both Jackson and Gson bind it by its field
     * name "coin".
     */
    public static class LiveGameCrystalSend implements Serializable {

        /**
         * 发送次数
         */
        @JsonProperty("cnt")
        @SerializedName("cnt")
        public int            count;
        /**
         * 礼物的金币价格
         */
        @JsonProperty("sc")
        @SerializedName("sc")
        public int            showCoin;
        /**
         * 礼物模板
         */
        @JsonProperty("gt")
        @SerializedName("gt")
        public String         giftTemplate;
        /**
         * 礼物图片
         */
        @JsonProperty("gi")
        @SerializedName("gi")
        public String         giftPic;
        /**
         * 礼物id
         */
        @JsonProperty("gid")
        @SerializedName("gid")
        public long           giftId;

        /** 送的总金额 */
        public long coin;
    }



}
