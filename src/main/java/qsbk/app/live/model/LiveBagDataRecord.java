/*
 * One backpack entry, shared by entry effects, coupons, gifts and nobility. Gson maps each short
 * key onto a field, and the type constants are not in declaration order: enter 0, coupon 1, gift
 * 2, noble 3.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 背包实体类 包括礼物、货币、道具、贵族。
 */
public class LiveBagDataRecord implements Serializable {

    // 直播间进场特效
    public static final int TYPE_ENTER = 0;
    // 贵族
    public static final int TYPE_NOBLE = 3;
    // 优惠券
    public static final int TYPE_COUPON = 1;
    // 礼物
    public static final int TYPE_GIFT = 2;

    /**
     * This field is transient, so Gson and Java serialization skip it. After either, it reads 0,
     * which is TYPE_ENTER, until the caller sets the category.
     */
    public transient int type = TYPE_ENTER;

    @SerializedName("i")
    public long id;
    @SerializedName("n")
    public String name;
    @SerializedName("c")
    public String cover;
    @SerializedName("s")
    public String desc;
    @SerializedName("t")
    public int buy;
    @SerializedName("d")
    public int days;
    @SerializedName("e")
    public long endTime;//结束时间
    @SerializedName("b")
    public long beginTime;//开始时间
    @SerializedName("a")
    public boolean isOn; //是否使用中
    @SerializedName("p")
    public String giftCover;
    @SerializedName("tp")
    public String template;

}
