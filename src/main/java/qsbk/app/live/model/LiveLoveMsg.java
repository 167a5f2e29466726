/*
 * Love message built on LiveMessageBase that holds a count and a color index under "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveLoveMsg extends LiveMessageBase{

    @JsonProperty("m")
    @SerializedName("m")
    public LiveLoveMsgContent content;


    public LiveLoveMsg() {
    }

    public LiveLoveMsg(long size, int type, int contentSize, int colorIndex){
        super(size,type);
        // The field is assigned before the values are set, but both names refer to the same
        // object, so the order does not change the result.
        LiveLoveMsgContent content=new LiveLoveMsgContent();
        this.content=content;
        content.count=contentSize;
        content.colorIndex=colorIndex;
    }
}
