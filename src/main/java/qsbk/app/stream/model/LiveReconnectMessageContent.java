/*
 * A reconnect payload holding an IP string, the reConnectTime value and a room id.
 * LiveReconnectMessage reaches it through its content field.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveReconnectMessageContent extends LiveCommonMessageContent {

    @JsonProperty("i")
    @SerializedName("i")
    public String ip;

    @JsonProperty("c")
    @SerializedName("c")
    public int reConnectTime;

    @JsonProperty("r")
    @SerializedName("r")
    public long roomId;


}
