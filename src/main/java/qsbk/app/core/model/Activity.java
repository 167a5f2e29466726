package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A promotion shown in a room: a web page (picWebUrl) or a picture (picUrl) that opens redirectUrl when tapped. */
public class Activity implements Serializable {
    @SerializedName(value = "pic_url", alternate = {"picUrl"})
    public String picUrl;
    @SerializedName(value = "pic_web_url", alternate = {"picWebUrl"})
    public String picWebUrl;
    @SerializedName(value = "redirect_url", alternate = {"redirectUrl"})
    public String redirectUrl;
    /** 0 opens redirectUrl full screen, otherwise in the normal web page. */
    public int transparent;

    public boolean isWebActivity() {
        return !TextUtils.isEmpty(picWebUrl);
    }

    /** Something to show: a web page or a picture. */
    public boolean isValid() {
        return isWebActivity() || !TextUtils.isEmpty(picUrl);
    }
}
