/*
 * A site-wide broadcast message whose content carries gift details. The getters read directly from
 * content, which must therefore not be null.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

//全站广播
public class GlobalBroadcastMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public GlobalBroadcastMessageContent content;


    /**
     * Reads the gift name and id from the content object.
     */
    public String getGiftName(){
        return content.giftName;
    }

    public int getGiftId(){
        return content.giftId;
    }

    @Override
    public GlobalBroadcastMessageContent getLiveMessageContent() {
        return content;
    }
}
