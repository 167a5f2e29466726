/*
 * Noble update payload with four long fields: level under "cv", count under "c", uid under "ci"
 * and source under "cs". LiveNobleUpdateMessage reads them through its null-safe getters.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveNobleUpdateMessageContent extends LiveCommonMessageContent{
    @JsonProperty("cv")
    @SerializedName("cv")
    public long nobleLevel;

    @JsonProperty("c")
    @SerializedName("c")
    public long nobleCount;

    @JsonProperty("ci")
    @SerializedName("ci")
    public long nobleUid;

    @JsonProperty("cs")
    @SerializedName("cs")
    public long nobleSource;
}
