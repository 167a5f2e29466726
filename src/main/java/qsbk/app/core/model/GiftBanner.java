/*
 * Banner shown in the gift panel. convert builds one from a Banner and turns its string redirect
 * type into the int codes listed on redirectType.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//礼物banner数据
public class GiftBanner implements Serializable {
    public String url;
    @SerializedName("redirect_url")
    public String redirectUrl;
    //0:不跳转 1:web 2:isFullWeb 3:noble 4:charge
    @SerializedName("redirect_type")
    public int redirectType;

    /**
     * Returns null for a null banner or for one whose isValid returns false. For example,
     * redirectType "charge" becomes 4, and any string not listed in the cases becomes 0, which
     * means no redirect.
     */
    public static GiftBanner convert(Banner banner) {
        if (banner == null) {
            return null;
        }
        if(!banner.isValid()){
            return null;
        }
        GiftBanner giftBanner = new GiftBanner();
        giftBanner.url = banner.url;
        giftBanner.redirectUrl = banner.redirectUrl;
        switch (banner.redirectType) {
            case "noble":
                giftBanner.redirectType = 3;
                break;
            case "charge":
                giftBanner.redirectType = 4;
                break;
            case "web":
                giftBanner.redirectType = 1;
                break;
            case "isFullWeb":
                giftBanner.redirectType = 2;
                break;
            default:
                giftBanner.redirectType = 0;
                break;
        }
        return giftBanner;
    }
}
