/*
 * Guess game history payload: a list of past results under "wi" and an int time under "t", carried
 * by LiveGuessResultHistoryMessage.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveGuessHistoryDataContent extends LiveGameMessageContent{
    @JsonProperty("wi")
    @SerializedName("wi")
    public List<Integer> results;
    @JsonProperty("t")
    @SerializedName("t")
    public int time;
}
