/*
 * Describes a server-defined button. The EVENT_TYPE constants are the string names of button event
 * kinds. param, hide, image, url, giftPay and tabType carry the settings Gson reads for one
 * button.
 */
package qsbk.app.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomButton implements Serializable {
    public static final String EVENT_TYPE_CHARGE = "charge";
    public static final String EVENT_TYPE_WEB = "web";
    public static final String EVENT_TYPE_LOVE = "love";
    public static final String EVENT_TYPE_SHARE = "share";
    public static final String EVENT_TYPE_DECORATE = "decorate";
    public static final String EVENT_TYPE_BAO = "bao";
    /**
     * This value is the upper-case "PK" while the other constants are lower-case, and String
     * comparison is case-sensitive.
     */
    public static final String EVENT_TYPE_PK = "PK";
    public static final String EVENT_TYPE_DRAW = "draw";
    public static final String EVENT_TYPE_KITTY = "kitty";
    public static final String EVENT_TYPE_CRYSTAL = "crystal";
    public static final String EVENT_TYPE_GIFT_PAY = "gift_pay";
    public static final String EVENT_TYPE_DEEPLINK = "deeplink";
    /**
     * The constant is named MENU but its value is "task", so matching must use the string value.
     */
    public static final String EVENT_TYPE_MENU = "task";
    public static final String EVENT_TYPE_PLAY = "play";
    public static final String EVENT_TYPE_GIFT_ID = "gift_id";
    public static final String EVENT_TYPE_GIFT = "gift";
    public static final String EVENT_TYPE_MINING = "mining";
    public static final String EVENT_TYPE_MARKET = "market";

    public long param;

    public boolean hide;
    public String image;
    public String url;

    /**
     * Key "m" is kept as a raw JsonObject and is not mapped to a typed class.
     */
    @SerializedName("m")
    public JsonObject giftPay;

    @SerializedName("tabtype")
    public String tabType;
}
