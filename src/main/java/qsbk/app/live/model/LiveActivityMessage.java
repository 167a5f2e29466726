/*
 * An activity message carrying a web URL and a show time inside its content. Its accessors fall
 * back to safe defaults when the content or the URL is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 活动消息Model
 */
public class LiveActivityMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName(value = "m")
    public LiveActivityMessageContent content;

    /**
     * A no-argument constructor is needed so the JSON parsers can create the object before filling
     * its fields.
     */
    public LiveActivityMessage() {
    }

    /**
     * Passes the sender and message type to the base class and attaches the given content.
     */
    public LiveActivityMessage(long from, int type, LiveActivityMessageContent content) {
        super(from, type);
        this.content = content;
    }

    @Override
    public LiveActivityMessageContent getLiveMessageContent() {
        return content;
    }

    /**
     * Returns an empty string when the content or its URL is missing, so callers can check isEmpty
     * without testing for null.
     */
    public String getWebUrl() {
        final LiveActivityMessageContent liveActivityMessageContent = getLiveMessageContent();
        return (liveActivityMessageContent != null && liveActivityMessageContent.webUrl != null) ? liveActivityMessageContent.webUrl : "";
    }

    /**
     * Returns 0 when there is no content.
     */
    public long getShowTime() {
        final LiveActivityMessageContent liveActivityMessageContent = getLiveMessageContent();
        return liveActivityMessageContent != null ? liveActivityMessageContent.showTime : 0;
    }

}
