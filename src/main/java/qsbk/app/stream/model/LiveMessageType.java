/*
 * A minimal model that reads only the message type under key "p", the same key LiveMessageBase
 * uses for msgType.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveMessageType implements Serializable {
    @JsonProperty("p")
    @SerializedName("p")
    public int type;

}
