/*
 * Wraps LiveLoveMessageContent under "m". The color getter and setter tolerate missing content,
 * and the four-argument constructor builds a complete message in one step.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveLoveMessage extends LiveMessage{

    @JsonProperty("m")
    @SerializedName("m")
    public LiveLoveMessageContent content;

    public LiveLoveMessage() {
    }

    @JsonIgnore
    public int getLoveColor(){
        // Returns 0 when content is null, so a missing payload reads the same as color 0.
        return content!=null?content.color:0;
    }

    @JsonIgnore
    public void setLoveColor(int color){
        // Does nothing when content is missing; setting a color never creates the payload.
        if(content!=null){content.color=color;}
    }

    @Override
    public LiveLoveMessageContent getLiveMessageContent() {
        return content;
    }

    /**
     * Creates content at once, so the color accessors work straight away; merge stays at 0.
     */
    public LiveLoveMessage(long size, int type, int contentSize, int color){
        super(size,type);
        content=new LiveLoveMessageContent();
        content.count=contentSize;
        content.color=color;
    }
}
