/*
 * Beauty content: the flag under b and the filter name under f, keyed the same for Gson and
 * Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveBeautyMessageContent extends LiveCommonMessageContent {

    @SerializedName("b")
    @JsonProperty("b")
    public boolean beauty;

    @SerializedName("f")
    @JsonProperty("f")
    public String filter;

}
