/*
 * Base content fields that the comment, gift, balance and greeting contents extend: the message
 * text, a list of color strings, a show level and the sending user, each under a one-letter key.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import live.LiveUserInfo;

public class LiveCommonMessageContent implements Serializable {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public String msg;

    /**
     * Null when the z key is absent.
     */
    @JsonProperty(value = "z")
    @SerializedName(value = "z")
    public List<String> msgColor;

    @JsonProperty(value = "sl")
    @SerializedName(value = "sl")
    public int showLevel;

    @JsonProperty(value = "u")
    @SerializedName(value = "u")
    public LiveUserInfo liveUser;
}
