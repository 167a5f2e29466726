/*
 * Serializable share data, where Gson maps nick_id and wb_info to camelCase fields and other keys
 * by name.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Share implements Serializable {

    @SerializedName("nick_id")
    public String nickId;
    public String share;
    @SerializedName("wb_info")
    public String wbInfo;
    public String title;
    public String caption;
    public String url;
    public String imageUrl;
}
