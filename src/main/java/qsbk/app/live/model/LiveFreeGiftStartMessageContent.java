/*
 * Payload read by LiveFreeGiftStartMessage. It shares its keys g, c, d and s with
 * LiveFreeGiftAvailableMessageContent but lacks the free count and the next-round flag.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveFreeGiftStartMessageContent extends LiveCommonMessageContent {

    @JsonProperty("g")
    @SerializedName("g")
    public long giftId;

    @JsonProperty("c")
    @SerializedName("c")
    public long count;

    /***
     * 当前轮剩余时长
     */
    @JsonProperty("d")
    @SerializedName("d")
    public long duration;

    /***
     * 总剩余时长
     */
    @JsonProperty("s")
    @SerializedName("s")
    public long totalDuration;
}
