/*
 * One purchase option parsed by Gson. Most fields accept either a full key or a short alternate
 * such as pid or p, so either response format fills the same field. rd and d have no annotation
 * and are read only from keys with their own names.
 */
package app.live.payment;

import com.google.gson.annotations.SerializedName;

public class PayItem {

    /**
     * 从服务器端获取到的payId
     */
    @SerializedName(value = "payId", alternate = "pid")
    public int payId;

    /**
     * 最终需要支付的价格
     */
    @SerializedName(value = "price", alternate = "p")
    public int price;

    /**
     * 实际支付的月份
     */
    @SerializedName(value = "month", alternate = "m")
    public int month;

    /**
     * 赠送的月份
     */
    @SerializedName(value = "rewardMonth", alternate = "rm")
    public int rewardMonth;

    /**
     * 平均作为显示
     */
    @SerializedName(value = "monthAverage", alternate = "pm")
    public int monthAverage;

    /**
     * 赠送的天数
     */
    public int rd;

    /**
     * 右上角显示文案的描述
     */
    @SerializedName(value = "desc", alternate = "des")
    public String desc;

    public int d;
}
