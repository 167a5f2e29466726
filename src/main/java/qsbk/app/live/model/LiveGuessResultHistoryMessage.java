/*
 * Game message that carries guess history content under "m". A parser can create it empty, or code
 * can build it directly from a size, a type and a content.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGuessResultHistoryMessage extends LiveGameMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveGuessHistoryDataContent content;

    /**
     * No-argument constructor that lets the JSON libraries create the object before they fill in
     * the fields.
     */
    public LiveGuessResultHistoryMessage() {
    }

    public LiveGuessResultHistoryMessage(long size, int type, LiveGuessHistoryDataContent content){
        super(size,type);
        this.content=content;
    }

    /**
     * JsonIgnore keeps Jackson from writing this getter as an extra property, since content
     * already goes out under "m".
     */
    @Override
    @JsonIgnore
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

}
