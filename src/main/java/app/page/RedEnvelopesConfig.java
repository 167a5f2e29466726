package app.page;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Red envelope settings from the config: on/off, text templates, limits and the options. */
public class RedEnvelopesConfig implements Serializable {
    public boolean enable;
    public String position;
    public List<String> templates;
    @SerializedName("min_percent")
    public int minPercent;
    @SerializedName("global_min_coin")
    public long globalMinCoin;
    public List<RedEnvelopeItem> items;
}
