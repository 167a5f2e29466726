/*
 * Gson-mapped entry item holding an index (key idx), a title, a subtitle and cover strings.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OvoEntry implements Serializable {
    @SerializedName("idx")
    public int index;
    public String title;
    public String subTitle;
    public List<String> covers;
}
