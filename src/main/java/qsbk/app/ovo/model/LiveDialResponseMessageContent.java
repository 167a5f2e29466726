package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * 1 拨打(主叫) 2 通话中(主叫侧) 3 拒绝(主叫) 4 挂断(主叫) 5 响铃(被叫) 6 通话中（被叫侧） 7 拒绝(被叫) 8 挂断（被叫）
 * 9 主播异常退出 10 对方中断连接 11 自己中断连接 12 对方异常退出 13 连接错误 14 权限不足 15 通话结束 16 拨打超时
 */
public class LiveDialResponseMessageContent extends LiveCommonMessageContent {

    /**主叫 被叫 其它 */
    @JsonProperty("p")
    public int type;

    /**0 通话信息更新 1 我来啦 */
    @JsonProperty("b")
    public int alertType;

    /** 通话状态 1 开始 0 结束 */
    @JsonProperty("j")
    public int status;

    /** 主叫name */
    @JsonProperty("n")
    public String userName;

    /** 主叫id */
    @JsonProperty("a")
    public long userId;

    /** 主叫source*/
    @JsonProperty("o")
    public long userSource;

    /** 主叫 头像 */
    @JsonProperty("v")
    public String userAvatar;

    /** 主叫 vip */
    @JsonProperty("vf")
    public int userVip;

    /** 1 视频 2 语音 */
    @JsonProperty("d")
    public int callType;

    /** 文案*/
    @JsonProperty("z")
    public String content;

    /** 被叫name */
    @JsonProperty("e")
    public String anchorName;

    /** 被叫source*/
    @JsonProperty("s")
    public long anchorSource;

    /** 被叫头像 */
    @JsonProperty("r")
    public String anchorAvatar;

    /** 被叫 vip */
    @JsonProperty("vt")
    public int anchorVip;

    /** 被叫 id */
    @JsonProperty("c")
    public long anchorId;

    /** 通话ID */
    @JsonProperty("i")
    public long roundId;

    /** 通话流地址 */
    @JsonProperty("y")
    public String push;

    /** 是否重转主播视频 0：不转 1：转给主叫 2：转给被叫 */
    @JsonProperty("vd")
    public int retweetUserVideo;

    /** 连麦被叫id */
    @JsonProperty("w")
    public int micUserId;

    /** 连麦主叫id */
    @JsonProperty("m")
    public int micAnchorId;

    /** 连麦通道 */
    @JsonProperty("l")
    public String micChannel;

    /** 关闭弹窗文案 */
    @JsonProperty("cd")
    public String closeDesc;

    /** 通话持续时间*/
    @JsonProperty("t")
    public long duration;

    /** 结束弹框信息(魅力券数量)*/
    @JsonProperty("f")
    public long couponCount;

    /** 结束弹框信息(送礼物数量)*/
    @JsonProperty("g")
    public long giftCount;

    /** 推流时机 0 在创房间后 即时转推 1 结束通话后转推*/
    @SerializedName(value = "pt")
    @JsonProperty("pt")
    public int pushTrigger;

}
