/*
 * Holds the configuration for a paid call feature: income, tips, price tiers, free-card rules, the
 * user's own price, a showcase video and a permission prompt. It implements Serializable so it can
 * be passed between components. The @SerializedName annotations give the Gson JSON keys where they
 * differ from the field names. ShowVideo and PermissionReq are nested objects under the show_video
 * and permission_req keys.
 */
package qsbk.app.ovo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import qsbk.app.core.model.Activity;

/**
 * 七秒电话配置信息
 */
public class OvoConfig implements Serializable{
    public double income;//收入
    public String tips;//说明
    @SerializedName("date_tips")
    public String dateTips;//日期说明
    @Deprecated
    public boolean callOnHold;//是否打开通话保留功能
    public String callOnHoldIntro;//通话保留功能说明
    public List<Activity> activities;//推广活动
    public String cover;//封面

    /**
     * 价格档位列表
     */
    @SerializedName("price_range")
    public List<String> priceRangeList;

    @SerializedName("price_intro")
    public String priceIntro;//价格档位说明

    @SerializedName("allow_free_card")
    public boolean allowFreeCard;//是否允许使用免费卡次

    @SerializedName("free_card_intro")
    public String freeCardIntro;//免费卡次说明

    @SerializedName("my_price")
    public int myPrice;//我的价格

    @SerializedName("show_video")
    public ShowVideo showVideo;//秀场视频

    public String videoShowIntro;//秀场视频说明

    @SerializedName("permission_req")
    public PermissionReq permissionReq;//权限申请配置

    //秀场视频审核状态
    public static final int SHOW_VIDEO_STATUS_INIT = 1;//未提交
    public static final int SHOW_VIDEO_STATUS_SUBMIT = 2;//提交
    /**
     * The status codes are not in ascending order. Rejected is 0, so a ShowVideo whose st key is
     * absent keeps the int default and reads as denied, not as not submitted.
     */
    public static final int SHOW_VIDEO_STATUS_DENY = 0;//未通过
    public static final int SHOW_VIDEO_STATUS_OK = 4;//已通过

    /**
     * The show_video object. Gson maps its short JSON keys preview, vurl and st onto these fields.
     */
    public static class ShowVideo implements Serializable {
        @SerializedName("preview")
        public String previewUrl;

        @SerializedName("vurl")
        public String videoUrl;

        @SerializedName("st")
        public int status;
    }

    /**
     * The permission_req object: guide text and the page to open for the request.
     */
    public static class PermissionReq implements Serializable {
        /**
         * 引导文案
         */
        public String txt;

        /**
         * 申请页面
         */
        @SerializedName("rdt_url")
        public String redirectUrl;
    }
}
