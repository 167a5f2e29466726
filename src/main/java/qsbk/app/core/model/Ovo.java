/*
 * Gson-mapped model of a one-on-one anchor or room card, filled from JSON keys given by the
 * annotations. Most methods derive flags from the raw fields: availability from status, anchor
 * kind from isOvo, privilege and privilegeOn, and whether a call is free. Entry visibility for
 * video and accost also needs the global switch in AccountStore. buttonConfigs is shared state:
 * setAccosted changes it in place, and isAccosted and isAccostOrImFree read it. flatMapAnchorInfo
 * must run after parsing and before reading the fields it copies, and updateEntryConfig overwrites
 * the entry flags from a separate JSON object.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config.AccountStore;
import app.config.CollectionUtils;

import org.json.JSONObject;

public class Ovo implements Serializable {

    @SerializedName("room_id")
    public long roomId;


    /**
     * Gson builds this class through the public no-argument constructor, so this default survives
     * when the key is absent.
     */
    @SerializedName("jump_type")
    public int jumpType = JUMP_TYPE_PERSON;
    public int score;
    public int source;
    @SerializedName("audio_price")
    public int audioPrice;
    @SerializedName("status_desc")
    public String statusDesc;
    @SerializedName("last_online_desc")
    public String lastOnlineDesc;
    @SerializedName("match_degree")
    public String matchDegree;
    /**
     * The JSON key is summary_des, not a name matching this field.
     */
    @SerializedName("summary_des")
    public String matchIntro;
    @SerializedName("cover_label")
    public String coverLabel;

    /**
     * When this is null, the author getters fall back to 0, 2 or an empty string instead of
     * throwing.
     */
    public User author;

    /**
     * 主播状态  0 离线 1 在线 2通话中 3用户呼叫中 4主播呼叫中
     */
    public int status;
    /**
     * 是否1对1主播　 0否 1是
     */
    @SerializedName("is1v1")
    public int isOvo;
    @SerializedName("is_live")
    public int isLive;

    /**
     * getLiveUrl returns this as the fallback whenever the hdl address is not chosen.
     */
    @SerializedName("rtmp_url")
    public String rtmpLiveUrl;
    @SerializedName("hdl_live_url")
    public String hdlLiveUrl;

    public String state;

    public String access;
    /**
     * Read by getAuthorHobbies and replaced wholesale by flatMapAnchorInfo.
     */
    @SerializedName("extra")
    public List<UserExtraCategory> authorExtras;
    @SerializedName("free_desc")
    public String freeDesc;

    /**
     * 能否免费
     */
    @SerializedName("can_free")
    public boolean canFree;

    /**
     * Counts toward isFreeCompat only when allowFreeCardOfAnchor is also positive.
     */
    @SerializedName("free_cnt")
    public int freeCardCount;
    /**
     * 通话价格
     */
    public int price;

    /**
     * Any positive value makes isOvoAnchor true on its own.
     */
    public int privilege;

    /**
     * 1 仅视频，2 仅语音
     */
    @SerializedName("privilege_on")
    public int privilegeOn;

    public String location;

    @SerializedName("allow_free_card")
    public int allowFreeCardOfAnchor;

    /**
     * 视频秀的封面地址
     */
    @SerializedName("cover_url")

    public String coverUrl;
    /**
     * 视频秀的视频地址
     */
    @SerializedName("show_video")
    public String showVideoUrl;
    /**
     * 视频秀的视频
     */
    @SerializedName("preview")
    public String showVideoPreviewUrl;

    /**
     * Nested record of the same type, whose fields flatMapAnchorInfo copies up onto this object.
     */
    @SerializedName("anchor_1v1")
    public Ovo ovoAnchorInfo;

    //--用于进入直播间是否隐藏
    public boolean isVideoVisible = false;
    /**
     * Set from the call object by updateEntryConfig.
     */
    public boolean isVideoFree = false;
    public int videoFreeCardCount = 0;

    /**
     * Starts true, matching the default of 1 that updateEntryConfig uses for a missing show_chat.
     */
    public boolean isMessageVisible = true;
    public boolean isMessageFree = false;
    public int messageFreeCardCount = 0;


    /**
     * Set from hit_on by updateEntryConfig and cleared by setAccostedOfEntry.
     */
    public boolean isAccostVisible = false;
    public boolean isAccostFree = false;
    public int accostFreeCardCount = 0;

    // 是否有来自邀请引导层的邀约
    public boolean isFromInviteGuide = false;
    @SerializedName("call_on_hold")
    public int callOnHold;
    @SerializedName("show_type")
    public int showType = SHOW_TYPE_LIVE;
    /**
     * Shared by isAccosted, isAccostOrImFree and setAccosted.
     */
    @SerializedName("buttons")
    public List<ButtonConfig> buttonConfigs;

    @SerializedName("gallery")
    public List<Gallery> galleries;

    // 忽略ovo价格弹窗等
    public transient boolean isIgnorePriceDialog = false;
    // 是否空数据构造而成
    public boolean nullObject = false;

    /*========以下是状态解析定义===========*/

    /**
     * 离线状态
     */
    public final static int ROOM_STATUS_OFFLINE = 0;

    /**
     * 在线状态
     */
    public final static int ROOM_STATUS_ONLINE = 1;

    /**
     * 通话中状态
     */
    public final static int ROOM_STATUS_ON_CALL = 2;

    /**
     * 用户呼叫中
     */
    public final static int ROOM_STATUS_USER_CALL = 3;

    /**
     * 主播呼叫中
     */
    public final static int ROOM_STATUS_ANCHOR_CALL = 4;

    /**
     * 直播间
     */
    public final static int JUMP_TYPE_PERSON = 1;
    /**
     * 视频秀
     */
    public final static int JUMP_TYPE_SHOW_VIDEO = 2;
    /**
     * 直播间
     */
    public final static int SHOW_TYPE_LIVE = 1;
    /**
     * 视频秀
     */
    public final static int SHOW_TYPE_VIDEO = 2;

    /**
     * Needed so Gson runs the field initializers, keeping defaults such as jumpType and
     * isMessageVisible.
     */
    public Ovo() {
    }

    public Ovo(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Every field keeps its default, and only the flag marks the object as a placeholder.
     */
    @NonNull
    public static Ovo nullObject() {
        Ovo ovo = new Ovo();
        ovo.nullObject = true;
        return ovo;
    }

    /**
     * A type of TYPE_ACCOST becomes TYPE_IM after setAccosted, and canFree equal to 1 means free.
     */
    public static class ButtonConfig implements Serializable {
        public static final int TYPE_LIVE = -1; //直播间
        public static final int TYPE_UNKNOWN = 0; //未知
        public static final int TYPE_ACCOST = 1; //搭讪（1v1邀约）
        public static final int TYPE_IM = 2; //IM

        @SerializedName("biz_type")
        public int type = TYPE_UNKNOWN;
        @SerializedName("can_free")
        public int canFree;
    }


    public String getOriginIdStr() {
        return String.valueOf(getOriginId());
    }

    public long getOriginId() {
        return author == null ? 0L : author.getOriginId();
    }

    public String getOriginStr() {
        return String.valueOf(getOrigin());
    }

    /**
     * With no author this falls back to 2, not 0 as getOriginId does.
     */
    public long getOrigin() {
        return author == null ? 2L : author.getOrigin();
    }

    public String getStatId() {
        return author == null ? "" : author.getStatId();
    }

    /**
     * Any one condition is enough: isOvo 0, privilege 0 and privilegeOn 2 still give true.
     */
    public boolean isOvoAnchor() {
        return isOvo == 1 || privilege > 0 || privilegeOn > 0;
    }

    /**
     * Values 2 and above count, so audio-only qualifies and video-only (1) does not.
     */
    public boolean isAudioAnchor() {
        return privilegeOn >= 2;
    }

    public boolean isAudioOnly() {
        return privilegeOn == 2;
    }

    public boolean isVideoOnly() {
        return privilegeOn == 1;
    }

    /**
     * Example: canFree false, freeCardCount 3 and allowFreeCardOfAnchor 0 give false unless the
     * room is live, and a live room always counts as free.
     */
    public boolean isFreeCompat() {
        return canFree || ((freeCardCount > 0) && (allowFreeCardOfAnchor > 0)) || isLive();
    }

    /**
     * Only statuses 2, 3 and 4 count, so offline, online and any other value read as not busy.
     */
    public boolean isBusy() {
        return status == ROOM_STATUS_ON_CALL
                || status == ROOM_STATUS_USER_CALL
                || status == ROOM_STATUS_ANCHOR_CALL;
    }

    /**
     * 受全局ovo开关控制的视频入口是否显示
     */
    public boolean isVideoVisible() {
        return AccountStore.INSTANCE.getOvoOn() && isVideoVisible;
    }

    /**
     * 是否显示私信
     */
    public boolean isMessageVisible() {
        // Unlike video and accost, this ignores the global ovo switch.
        return isMessageVisible;
    }

    /**
     * 受全局ovo开关控制的搭讪入口是否显示
     */
    public boolean isAccostVisible() {
        return AccountStore.INSTANCE.getOvoOn() && isAccostVisible;
    }


    public boolean isLive() {
        return isLive == 1;
    }

    public String getAuthorAvatar() {
        return author != null ? author.getAvatar() : "";
    }

    /**
     * 主播兴趣爱好的标签list
     */
    @NonNull
    public List<UserExtraCategory> getAuthorHobbies() {
        // A new list is built on each call, so the result is never null and editing it leaves
        // authorExtras unchanged.
        List<UserExtraCategory> hobbies = new ArrayList<>();
        if (CollectionUtils.isNotNullAndEmpty(authorExtras)) {
            for (UserExtraCategory category : authorExtras) {
                // Only the sub-categories of top-level entries with category 2 are collected, and
                // only those with a non-empty selects list, while the top-level entries themselves
                // are never added.
                if (category.category == 2 && CollectionUtils.isNotNullAndEmpty(category.subCats)) {
                    for (UserExtraCategory subCat : category.subCats) {
                        if (CollectionUtils.isNotNullAndEmpty(subCat.selects)) {
                            hobbies.add(subCat);
                        }
                    }
                }
            }
        }
        return hobbies;
    }


    /**
     * 把一对一直播间的信息展平
     */
    public void flatMapAnchorInfo() {
        // Does nothing without the nested record; otherwise the seven fields are overwritten, even
        // with null or zero values.
        if (ovoAnchorInfo != null) {
            freeDesc = ovoAnchorInfo.freeDesc;
            price = ovoAnchorInfo.price;
            authorExtras = ovoAnchorInfo.authorExtras;
            freeCardCount = ovoAnchorInfo.freeCardCount;
            showVideoUrl = ovoAnchorInfo.showVideoUrl;
            showVideoPreviewUrl = ovoAnchorInfo.showVideoPreviewUrl;
            canFree = ovoAnchorInfo.canFree;
        }
    }

    /**
     * 获取直播地址
     */
    public String getLiveUrl() {
        // Read on each call, so a change in the stored protocol applies to the next lookup.
        String playProtocol = AccountStore.INSTANCE.getLivePlayProtocol();
        // Example: a non-empty hdlLiveUrl with protocol "HDL" returns the hdl address, since the
        // match ignores case, and any other case returns rtmpLiveUrl, which may be null.
        if (!TextUtils.isEmpty(hdlLiveUrl) && "hdl".equalsIgnoreCase(playProtocol)) {
            return hdlLiveUrl;
        }
        return rtmpLiveUrl;
    }

    /**
     * True as soon as any button is TYPE_IM, so it turns true after setAccosted converts at least
     * one accost button.
     */
    public boolean isAccosted() {
        if (CollectionUtils.isNotNullAndEmpty(buttonConfigs)) {
            for (ButtonConfig button : buttonConfigs) {
                if (button.type == ButtonConfig.TYPE_IM) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes the shared button objects in place, and with a null or empty list nothing happens.
     */
    public void setAccosted() {
        if (CollectionUtils.isNotNullAndEmpty(buttonConfigs)) {
            for (ButtonConfig button : buttonConfigs) {
                if (button.type == ButtonConfig.TYPE_ACCOST) {
                    button.type = ButtonConfig.TYPE_IM;
                }
            }
        }
    }

    /**
     * The first IM or accost button decides, so for LIVE, ACCOST (canFree 0), IM (canFree 1) the
     * result is false.
     */
    public boolean isAccostOrImFree() {
        if (CollectionUtils.isNotNullAndEmpty(buttonConfigs)) {
            for (ButtonConfig button : buttonConfigs) {
                if (button.type == ButtonConfig.TYPE_IM || button.type == ButtonConfig.TYPE_ACCOST) {
                    return button.canFree == 1;
                }
            }
        }
        return false;
    }

    public String getAuthorName() {
        return author != null ? author.name : "";
    }

    public String getAuthorIntro() {
        return author != null ? author.intro : "";
    }

    /**
     * Hides the accost entry flags only; buttonConfigs stays unchanged.
     */
    public void setAccostedOfEntry() {
        isAccostVisible = false;
        isAccostFree = false;
    }

    @Override
    @NonNull
    public String toString() {
        return "Ovo{" +
                "name=" + (author == null ? null : author.name) +
                "status=" + status +
                ", price=" + price +
                ", isOvo=" + isOvo +
                ", canFree=" + canFree +
                ", freeDesc='" + freeDesc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on author, so two distinct objects without an author are never
        // equal even with the same roomId.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ovo ovo = (Ovo) o;
        return author != null && author.equals(ovo.author);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing author, and uses 0 when it is null.
        return author != null ? author.hashCode() : 0;
    }

    public String getStatusDescDivState() {
        // Offline rooms show lastOnlineDesc; every other status shows statusDesc.
        return status == ROOM_STATUS_OFFLINE ? lastOnlineDesc : statusDesc;
    }

    /**
     * Each of call, chat and hit_on is optional, and a missing group leaves its three fields
     * unchanged. If json itself is null, the first lookup throws, and the exception is caught and
     * printed with nothing updated.
     */
    public void updateEntryConfig(JSONObject json) {
        try {
            JSONObject call = json.optJSONObject("call");
            if (call != null) {
                // Missing keys read as 0, so absent flags become false and absent counts become 0.
                isVideoVisible = call.optInt("show_call") == 1;
                isVideoFree = call.optInt("can_free") == 1;
                videoFreeCardCount = call.optInt("card_num");
            }

            JSONObject chat = json.optJSONObject("chat");
            if (chat != null) {
                // Defaults to 1, so a chat object without show_chat keeps messages visible.
                isMessageVisible = chat.optInt("show_chat", 1) == 1;
                isMessageFree = chat.optInt("can_free") == 1;
                messageFreeCardCount = chat.optInt("card_num");
            }

            JSONObject hitOn = json.optJSONObject("hit_on");
            if (hitOn != null) {
                isAccostVisible = hitOn.optInt("show_hit_on") == 1;
                isAccostFree = hitOn.optInt("can_free") == 1;
                accostFreeCardCount = hitOn.optInt("card_num");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
