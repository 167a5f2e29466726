/*
 * Backpack response that groups records by category. Gson accepts either the primary key or its
 * alternate for gifts, coupons, items and the template map. noble has no annotation, so it is read
 * from the key noble.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 背包接口返回的实体类
 */
public class LiveBagDataRecordResponse implements Serializable {

    //礼物
    @SerializedName(value = "gifts", alternate = {"giftdata"})
    public List<LiveBagDataRecord> gifts;
    @SerializedName(value = "coupons", alternate = {"chgcp"})
    public List<LiveBagDataRecord> coupons;
    @SerializedName(value = "items", alternate = {"ujse"})
    public List<LiveBagDataRecord> items;
    //贵族
    public List<LiveBagDataRecord> noble;
    /**
     * Read from template or t as a string-to-string map, next to the record lists.
     */
    @SerializedName(value = "template", alternate = {"t"})
    public Map<String,String> templateMap;
}
