/*
 * Builds an outgoing game request. The constructor stamps the current user's platform id and a
 * fixed message code into the base class and puts the chosen game type into a new content object.
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveOvoGameRequestMessage extends LiveMessageBase {

    /**
     * Not final; the response's getUserName compares against these values.
     */
    public static int TRUE_WORDS = 1;

    public static int OVO = 2;

    @SerializedName(value = "m")
    @JsonProperty("m")
    public LiveOvoGameRequestMessageContent content;

    public LiveOvoGameRequestMessage() {

    }

    public LiveOvoGameRequestMessage(int gameType) {
        // The fixed code is passed on unchanged.
        super(UserHelper.getUserPlatformId(), 0x7b);
        content = new LiveOvoGameRequestMessageContent();
        content.type = gameType;
    }
}
