/*
 * Carries only the PK status, under the same "ps" key the full PK payloads use.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivePkSimpleMessageContent implements Serializable {
    @JsonProperty("ps")
    @SerializedName("ps")
    public int pkStatus;
}
