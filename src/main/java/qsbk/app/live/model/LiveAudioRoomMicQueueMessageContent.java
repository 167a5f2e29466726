/*
 * Content holding the list of mics under key ms, named the same for Gson and Jackson. The list
 * stays null if the key is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveAudioRoomMicQueueMessageContent extends LiveCommonMessageContent {
    @JsonProperty("ms")
    @SerializedName("ms")
    public List<LiveAudioRoomMic> mics;
}
