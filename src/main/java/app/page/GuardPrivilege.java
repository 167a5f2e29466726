package app.page;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/** A guard or noble privilege: icons, label and its detail frames keyed by level. */
public class GuardPrivilege implements Serializable {
    public long id;
    public String label;
    public String icon;
    @SerializedName("light_icon")
    public String lightIcon;
    @SerializedName("dark_icon")
    public String darkIcon;
    @SerializedName("frame")
    public Map<Long, PrivilegeFrame> frameMap;
}
