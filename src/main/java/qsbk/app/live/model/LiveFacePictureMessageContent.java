/*
 * Payload fields for the face-picture message. The download URL, time and type map to short JSON
 * keys, while stickId, md5 and name carry no annotation and use their Java field names.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public final class LiveFacePictureMessageContent extends LiveCommonMessageContent {
    @JsonProperty("dwn")
    @SerializedName("dwn")
    public String downloadUrl;

    @JsonProperty("t")
    @SerializedName("t")
    public long time;

    @JsonProperty("tp")
    @SerializedName("tp")
    public int type;

    public int stickId;
    public String md5;
    public String name;
}
