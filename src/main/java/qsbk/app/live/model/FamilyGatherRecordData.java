/*
 * A Gson-mapped record pairing a gathering time string with an anchor's name.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyGatherRecordData implements Serializable {
    @SerializedName("t")
    public String time; // 聚家时间
    @SerializedName("n")
    public String anchorName; //主播姓名
}
