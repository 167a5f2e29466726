/*
 * Wraps a guard count update whose content sits under key "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGuardCountMessage extends LiveMessage{

    @JsonProperty("m")
    @SerializedName("m")
    public LiveGuardCountMessageContent content;

    /**
     * Reads content with no null check, so a message parsed without "m" throws
     * NullPointerException here.
     */
    public int getGuardCount(){return content.count;}

    @Override
    public LiveGuardCountMessageContent getLiveMessageContent() {
        return content;
    }
}
