/*
 * A displayed mic expression result. Every getter returns a default when content is null.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 仅用作展示
 * 可使用的字段 msg, getId()
 */
public class LiveAudioRoomMicExpressMessage extends LiveMessage {
    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAudioRoomMicExpressMessageContent content;

    /**
     * Has no annotation and defaults to true.
     */
    public boolean filter = true;

    /**
     * Returns the content's giftId, or 0 when there is no content.
     */
    public long getId(){
        return content != null ? content.giftId : 0L;
    }

    public String getResultMsg(){
        return content != null ? content.msg : null;
    }

    public String getResultPic(){
        return content != null ? content.pic : null;
    }

    @Override
    public LiveAudioRoomMicExpressMessageContent getLiveMessageContent(){
        return content;
    }
}
