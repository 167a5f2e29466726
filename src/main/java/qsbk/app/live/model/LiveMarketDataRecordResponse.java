/*
 * Gson response holding the market item list and a string-to-string template map.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LiveMarketDataRecordResponse implements Serializable{
    /**
     * On input Gson accepts "items" or "jse" for the list and "template" or "t" for the map; on
     * output it always writes the primary names.
     */
    @SerializedName(value = "items",alternate = {"jse"})
    public List<LiveMarketDataRecord> items;
    @SerializedName(value = "template",alternate = {"t"})
    public Map<String,String> template;
}
