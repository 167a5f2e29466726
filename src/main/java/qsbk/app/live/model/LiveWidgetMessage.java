/*
 * Widget message that carries an id, a kind, a position and text in its payload.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveWidgetMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveWidgetMessageContent content;

    public LiveWidgetMessage() {
    }

    /**
     * Every argument except time and type is copied into a new payload; left and top are stored
     * exactly as given, with no range check.
     */
    public LiveWidgetMessage(long time, int type, int id, int kind, double left, double top, String text) {
        super(time, type);
        this.content = new LiveWidgetMessageContent();
        this.content.id = id;
        this.content.kind = kind;
        this.content.left = left;
        this.content.top = top;
        this.content.text = text;
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
