/*
 * Wraps an incoming game reply. It maps the game type to a localized title and exposes the
 * question as the content text. getUserName, getContent and isOvoEnable tolerate a null payload,
 * while getGameType and getQuestion do not.
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import app.config.AppServices;

import qsbk.app.ovo.R;
import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveOvoGameResponseMessage extends LiveMessage {

    @SerializedName(value = "m")
    @JsonProperty("m")
    public LiveOvoGameResponseMessageContent content;


    public int getGameType() {
        return content.type;
    }

    public boolean isOvoEnable() {
        // Only an enable value of exactly 1 counts; a null payload reads as disabled.
        return content != null && content.enable == 1;
    }

    public String getQuestion(){
        return content.question;
    }

    @Override
    public String getUserName() {
        if (content != null) {
            // Type 1 gives the truth title and 2 the adventure title; any other type or a null
            // payload gives "".
            if (content.type == LiveOvoGameRequestMessage.TRUE_WORDS) {
                return AppServices.getString(R.string.live_ovo_truth);
            } else if (content.type == LiveOvoGameRequestMessage.OVO) {
                return AppServices.getString(R.string.live_ovo_adventure);
            }
        }
        return "";
    }

    @Override
    public String getContent() {
        // Falls back to "" when there is no payload.
        return content != null ? content.question : "";
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
