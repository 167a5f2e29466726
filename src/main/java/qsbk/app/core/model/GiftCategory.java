/*
 * A gift tab category: its id and name, plus ordered gift ids and locked gift ids read from the
 * JSON keys "order" and "lock".
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftCategory implements Serializable {

    public static final long CATEGORY_ID_BAG = 6;
    public static final long CATEGORY_ID_PRIVILEGE = 3;

    public long id;
    public String name;
    @SerializedName("order")
    public List<Long> giftIds;
    @SerializedName("lock")
    public List<Long> lockedGiftIds;
}
