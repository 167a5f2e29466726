/*
 * Game message whose payload is a step update, exposing its step and coupon with 0 as the fallback
 * when content is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGameStepMessage extends LiveGameMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameStepMessageContent            content;

    public long getCoupon() {
        return content != null ? content.coupon : 0;
    }

    /**
     * The return type is widened, but the object is still the step content, so the parent's cast
     * succeeds.
     */
    @Override
    @JsonIgnore
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    public int getStep() {
        return content != null ? content.step : 0;
    }
}
