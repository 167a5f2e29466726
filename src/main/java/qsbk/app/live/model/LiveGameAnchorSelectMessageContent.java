/*
 * Selection payload extending LiveGameMessageContent with only the chosen position under JSON key
 * "p".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGameAnchorSelectMessageContent extends LiveGameMessageContent {

    /**
     * 选中的位置
     */
    @JsonProperty("p")
    @SerializedName("p")
    public int position;
}
