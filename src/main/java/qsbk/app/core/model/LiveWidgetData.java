/*
 * Live-room widget read from short JSON keys: a numeric type, a URL template and a URL, plus a
 * selected flag that is serialized along with them.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveWidgetData implements Serializable {
    public int id;
    @SerializedName("s")
    public int type;
    @SerializedName("t")
    public String urlTemplate;
    @SerializedName("p")
    public String url;
    public boolean selected;
}
