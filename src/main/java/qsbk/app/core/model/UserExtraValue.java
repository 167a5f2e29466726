/*
 * Holds one selectable tag value, with its text read from "v" and optional nested values from
 * "va"; UserExtraCategory flattens the nested values in place of their parent.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserExtraValue implements Serializable {

    /**
     * UserExtraCategory.flatSelects overwrites this on nested values with the parent's pid.
     */
    public String pid;
    public String id;
    public String name;
    @SerializedName("v")
    public String value;

    @SerializedName("va")
    public List<UserExtraValue> subs;

    public UserExtraValue() {

    }

    public UserExtraValue(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public UserExtraValue(String pid, String id, String value) {
        this.pid = pid;
        this.id = id;
        this.value = value;
    }
}
