/*
 * Gson response whose "feed" array becomes a list of GoodsItem entries.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.goods.GoodsItem;

public class LiveMarketResponse implements Serializable{
    @SerializedName("feed")
    public List<GoodsItem> items;
}
