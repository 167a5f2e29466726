package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An operations banner: its picture and where a tap leads (see BannerClickHelper). */
public class Banner implements Serializable {
    public String url;
    @SerializedName(value = "redirect_url", alternate = {"redirectUrl"})
    public String redirectUrl;
    /** web, isFullWeb, live, audio, user, main, charge, noble, auth, edit, withdraw. */
    @SerializedName(value = "redirect_type", alternate = {"redirectType"})
    public String redirectType;
    public String deeplink;
    @SerializedName(value = "redirect_user_id", alternate = {"redirectUserId"})
    public long redirectUserId;
    @SerializedName(value = "redirect_user_source", alternate = {"redirectUserSource"})
    public long redirectUserSource;
    /** Shown from onlineTime to offlineTime, both "yyyy-MM-dd HH:mm:ss". */
    @SerializedName(value = "online_time", alternate = {"onlineTime"})
    public String onlineTime;
    @SerializedName(value = "offline_time", alternate = {"offlineTime"})
    public String offlineTime;
    /** width / height of the picture; 0 when unknown. */
    public double ratio;

    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    /** The inverse of GiftBanner.convert; null for a missing banner. */
    public static Banner convert(GiftBanner giftBanner) {
        if (giftBanner == null) {
            return null;
        }
        Banner banner = new Banner();
        banner.url = giftBanner.url;
        banner.redirectUrl = giftBanner.redirectUrl;
        switch (giftBanner.redirectType) {
            case 1:
                banner.redirectType = "web";
                break;
            case 2:
                banner.redirectType = "isFullWeb";
                break;
            case 3:
                banner.redirectType = "noble";
                break;
            case 4:
                banner.redirectType = "charge";
                break;
            default:
                banner.redirectType = "";
                break;
        }
        return banner;
    }
}
