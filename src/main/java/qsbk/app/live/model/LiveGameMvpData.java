/*
 * Serializable record of a coupon amount, a rank and a name, mapped from keys "p", "r" and "n".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveGameMvpData implements Serializable{
    @JsonProperty("p")
    @SerializedName("p")
    public long coupon;
    @JsonProperty("r")
    @SerializedName("r")
    public int  rank;
    @JsonProperty("n")
    @SerializedName("n")
    public String name;


}
