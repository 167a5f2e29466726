/*
 * Carries only a gift id under key i; LiveGift extends it, and LiveGiftMsg sends it alone.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveGiftBase implements Serializable {


    @JsonProperty(value = "i")
    @SerializedName(value = "i")
    public long giftId;

}
