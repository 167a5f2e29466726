/*
 * Holds one barrage entry that Gson reads from short JSON keys, and it is Serializable so it can
 * be passed whole.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BarrageData implements Serializable {
    @SerializedName("b")
    public String begin;
    @SerializedName("c")
    public String color;
    @SerializedName("e")
    public String end;
    @SerializedName("h")
    public String hint;
    @SerializedName("ic")
    public String icon;

    @SerializedName("n")
    public String name;
    @SerializedName("p")
    public long price;

    @SerializedName("s")
    public int speaker;
    @SerializedName("t")
    public String imageTemplate;

    public String type;
}
