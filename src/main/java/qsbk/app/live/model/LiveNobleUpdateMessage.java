/*
 * Message announcing a noble update whose content holds level, count, uid and source. Every getter
 * returns 0 when content is absent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveNobleUpdateMessage extends LiveMessage{
    @JsonProperty("m")
    @SerializedName("m")
    public LiveNobleUpdateMessageContent content;


    /**
     * Overrides a base getter, so code that holds only a LiveMessage still gets this message's
     * level.
     */
    @Override
    public long getNobleLevel(){return content!=null?content.nobleLevel:0;}

    public long getNobleCount(){return content!=null?content.nobleCount:0;}

    public long getNobleUid(){return content!=null?content.nobleUid:0;}

    public long getNobleSource(){return content!=null?content.nobleSource:0;}

    /**
     * JsonIgnore stops Jackson from writing content twice, once under "m" and once through this
     * getter.
     */
    @Override
    @JsonIgnore
    public LiveNobleUpdateMessageContent getLiveMessageContent() {
        return content;
    }
}
