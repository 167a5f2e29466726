/*
 * Free-gift message on LiveMessageBase. The two-argument constructor sets the user id and type and
 * attaches a content object that holds no fields of its own.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveFreeGiftMsg extends LiveMessageBase {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveFreeGiftMsgContent content;

    public LiveFreeGiftMsg(){}

    public LiveFreeGiftMsg(long userId, int type){
        super(userId, type);
        this.content = new LiveFreeGiftMsgContent();
    }
}
