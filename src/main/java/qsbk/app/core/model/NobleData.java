/*
 * Noble tier attributes read from JSON. The price getters fall back to "" or 0 when price is
 * absent, and instances sort by level.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// 贵族属性
public class NobleData implements Serializable, Comparable<NobleData> {
    public long level;
    public String logo;
    public NoblePrice price;
    @SerializedName("avatar_border")
    public String avatarBorder;
    @SerializedName("card_border")
    public String cardBorder;
    @SerializedName("chat_border")
    public String chatBorder;
    @SerializedName("chat_background")
    public List<String> chatBackgrounds;
    public String name;
    public boolean hide;
    public String medal;

    public String getFirstPresent() {
        return price != null ? price.firstPresent : "";
    }

    public int getFirstPrice() {
        return price != null ? price.first : 0;
    }

    public String getRenewPresent() {
        return price != null ? price.renewPresent : "";
    }

    public int getRenewPrice() {
        return price != null ? price.renew : 0;
    }

    /**
     * Sorts ascending by level, subtracting and casting the result to int. For example, levels 3
     * and 5 give -2, so level 3 sorts first.
     */
    @Override
    public int compareTo(NobleData o) {
        return (int) (level - o.level);
    }
}
