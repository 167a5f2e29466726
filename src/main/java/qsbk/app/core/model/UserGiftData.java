/*
 * Carries one gift entry as Gson maps it from the gift_id, ig, gift_name and cnt keys.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 礼物下发结构
 */
public class UserGiftData implements Serializable {

   @SerializedName("gift_id")
    public int giftId;

    @SerializedName("ig")
    public String imageUrl;

    @SerializedName("gift_name")
    public String giftName;

    @SerializedName("cnt")
    public int count;
}
