/*
 * One market item as parsed by Gson: id, name, template, price, cover, description, sale flag and
 * minimum price, each under a single-letter key.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveMarketDataRecord implements Serializable{
    @SerializedName("i")
    public long i;
    @SerializedName("n")
    public String name;
    @SerializedName("t")
    public String template;
    @SerializedName("p")
    public int price;
    @SerializedName("c")
    public String cover;
    @SerializedName("d")
    public String desc;
    /**
     * onSell is an int, not a boolean; price is an int while minPrice is a long.
     */
    @SerializedName("o")
    public int onSell;
    @SerializedName("m")
    public long minPrice;
}
