package app.page;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import qsbk.app.core.model.NobleData;

/** The noble config: the levels, the privilege ids lit for each level and the privileges. */
public class NobleInfo implements Serializable {
    @SerializedName("nobles")
    public Map<Long, NobleData> nobleDataMap;
    @SerializedName("light")
    public Map<Long, List<Long>> lightMap;
    public List<GuardPrivilege> privileges;
}
