/*
 * Holds the balance part of a live room message under key m and reads its values, with 0 as the
 * fallback when the content is absent. The getters carry JsonIgnore, so Jackson treats them as no
 * JSON properties.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;


public class LiveBalanceMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveBalanceMessageContent content;

    public LiveBalanceMessage() {
    }

    @JsonIgnore
    @Override
    public LiveBalanceMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonIgnore
    public long getBalance() {
        return content != null ? content.coin : 0;
    }

    @JsonIgnore
    public long getPackageCoin() {
        return content != null ? content.packageCoin : 0;
    }

    @JsonIgnore
    public long getFreeGiftId() {
        return content != null ? content.freeGiftId : 0;
    }

    @JsonIgnore
    public int getFreeGiftCount() {
        return content != null ? content.freeGiftCount : 0;
    }
}
