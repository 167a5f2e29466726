/*
 * Models a user parsed from server JSON and derives identity, display values and flags from its
 * raw fields. Identity has two tiers. When either side has an originId above 0, equals compares
 * originId and origin. Otherwise it compares getPlatformId, which falls back from platformId to
 * id, and hashCode follows the same tiers. Integer flag fields are exposed as booleans that test
 * for exactly 1. isMe and setExtrasAndMoreInfo reach AppServices, for the current user and for
 * JSON parsing.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import app.page.AttachUser;
import java.util.List;

import app.config.AppServices;
import qsbk.app.core.net.response.BaseResponse;

/**
 * A user or anchor as the server sends it. Identity is origin + originId (the account in its
 * source system); platformId/id is the account on this platform.
 */
public class User implements Serializable, AttachUser {

    public long id;
    @SerializedName("platform_id")
    public long platformId;
    @SerializedName("origin_id")
    public long originId;
    public long origin;
    @SerializedName("remix_uid")
    public long remixUid;
    @SerializedName("nick_id")
    public String nickId;
    @SerializedName("isnicenum")
    public boolean isNiceNum;

    public String name;
    @SerializedName("headurl")
    public String headUrl;
    public String avatar;
    @SerializedName("avatar_template")
    public String avatarTemplate;
    @SerializedName("avatar_border")
    public String avatarBorderUrl;
    public String intro;
    public String state;
    public String gender;
    public int age;
    public String birthday;
    public String height;
    public String weight;
    public String astrology;
    public String location;
    @SerializedName("now_loc")
    public String nowLocation;
    public String area;
    public Profile profile;

    public int level;
    @SerializedName("level_anchor")
    public int levelAnchor;
    public String badge;
    @SerializedName("family_level")
    public int familyLevel;
    @SerializedName("family_info")
    public FamilyInfo familyInfo;
    @SerializedName("nl")
    public long nobelLevel;
    @SerializedName("nl_expire")
    public String nobelExpire;
    public int vip;
    /** 1 an official account, 2 a certified anchor. */
    @SerializedName("auth_type")
    public int authType;
    @SerializedName("is_online")
    public boolean isOnline;
    @SerializedName("pic_count")
    public int picCount;
    @SerializedName("light_name")
    public UserLightName lightName;

    @SerializedName("is_follow")
    public boolean isFollow;
    @SerializedName("is_followed")
    public boolean isFollowed;
    @SerializedName("is_block")
    public boolean isBlock;
    @SerializedName("follow_count")
    public int followCount;
    @SerializedName("followed_count")
    public int followedCount;
    @SerializedName("community_count")
    public int communityCount;
    @SerializedName("guard_count")
    public int guardCount;
    @SerializedName("coupon_receive")
    public long couponReceive;
    @SerializedName("coupon_send")
    public long couponSend;

    @SerializedName("is_living")
    public boolean isLiving;
    @SerializedName("is_live")
    public int isLive;
    /**
     * 1 marks an admin; setAdmin and reverseAdmin only ever write 1 or 0.
     */
    @SerializedName("m")
    public int isAdmin;
    @SerializedName("emcee")
    public int isEmcee;
    @SerializedName("mysteryer")
    public int isMysteryMan;
    @SerializedName("is_young_boys")
    public int isYoungBoys;

    /** Real-name state: 1 not verified, 2 verified, 7 must verify again; manual 3 is checking. */
    public int code;
    public int manual;
    @SerializedName("verify_state")
    public int verifyState;

    @SerializedName("voice_path")
    public String voicePath;
    @SerializedName("voice_duration")
    public int voiceDuration;
    public List<Gallery> galleries;
    @SerializedName("extra")
    public List<UserExtraCategory> userExtras;
    @SerializedName("base_more")
    public UserExtraCategory moreInfo;

    @SerializedName("register_time")
    public String registerTime;
    @SerializedName("union_id")
    public long unionId;
    @SerializedName("union_name")
    public String unionName;
    @SerializedName("user_sig")
    public String trtcUserSig;
    @SerializedName("login_type")
    public String loginType;

    public static class Profile implements Serializable {
        public String height;
        public String purpose;
        public String post;
        public String style;
    }

    public User() {
    }

    public static boolean isLegal(User user) {
        // A user passes when either id tier is set; one with only id above 0 passes through
        // getPlatformId.
        return user != null && (user.originId > 0 || user.getPlatformId() > 0);
    }

    public static boolean isSame(User a, User b) {
        // False when a is null; a null b also gives false, since equals checks instanceof.
        return a != null && a.equals(b);
    }

    public long getId() {
        return id;
    }

    public long getOriginId() {
        return originId;
    }

    public long getOrigin() {
        return origin;
    }

    public String getOriginIdStr() {
        return Long.toString(originId);
    }

    public String getOriginStr() {
        return Long.toString(origin);
    }

    public long getPlatformId() {
        // Example: platformId 0 and id 42 give 42, while platformId 7 wins over any id.
        return platformId > 0 ? platformId : id;
    }

    public String getPlatformIdStr() {
        return Long.toString(getPlatformId());
    }

    public String getRemixUid() {
        // Falls back to the platform id when there is no remix uid above 0, so the text is always
        // a number.
        return Long.toString(remixUid > 0 ? remixUid : getPlatformId());
    }

    public String getStatId() {
        // Example: origin 3 and originId 12345 give "3_12345"; unset values give "0_0".
        return getOriginStr() + "_" + getOriginIdStr();
    }

    public String getName() {
        return name;
    }

    /** headurl is the field the user APIs send; avatar the one room and search data send. */
    public String getAvatar() {
        return TextUtils.isEmpty(headUrl) ? avatar : headUrl;
    }

    /** The avatar without the thumbnail suffix some image hosts append after '?'. */
    public String getAvatarOriginUrl() {
        String url = getAvatar();
        // q > 0 keeps a url that starts with '?' whole, and a null avatar stays null. Example:
        // a.jpg?w=100 becomes a.jpg.
        int q = url == null ? -1 : url.indexOf('?');
        return q > 0 ? url.substring(0, q) : url;
    }

    public String getIntroOrDefault() {
        // Falls back to a fixed placeholder text when intro is null or empty.
        return TextUtils.isEmpty(intro) ? "这个用户太懒了，什么都没留下" : intro;
    }

    public String getState() {
        return state;
    }

    public String getState(String defaultState) {
        return TextUtils.isEmpty(state) ? defaultState : state;
    }

    public String getGender() {
        return gender;
    }

    public boolean isMan() {
        // Gender ignores case, so M and m both count; null and any other value are undefined.
        return "m".equalsIgnoreCase(gender);
    }

    public boolean isFemale() {
        return "f".equalsIgnoreCase(gender);
    }

    public boolean isUndefinedGender() {
        return !isMan() && !isFemale();
    }

    public long getNobleLevel() {
        return nobelLevel;
    }

    public boolean isVip() {
        return vip > 0;
    }

    public boolean isOfficial() {
        return authType == 1;
    }

    public boolean isAuthAnchor() {
        return authType == 2;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isNiceId() {
        return isNiceNum;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin ? 1 : 0;
    }

    public void reverseAdmin() {
        // Any value other than 1, such as 2, reads as not admin, so reversing it writes 1.
        setAdmin(!isAdmin());
    }

    public boolean getIsEmcee() {
        return isEmcee == 1;
    }

    public void reverseEmcee() {
        // Same rule as admin: only 1 counts as emcee, and the flip writes 0 or 1.
        isEmcee = getIsEmcee() ? 0 : 1;
    }

    public boolean isMysteryMan() {
        return isMysteryMan == 1;
    }

    /** Only accounts with a known source id have a user page to open. */
    public boolean canJump() {
        // A mystery user can never be opened, even with a source id.
        return originId > 0 && !isMysteryMan();
    }

    /** Real-name verified (code 2). */
    public boolean isVerified() {
        return code == 2;
    }

    public void setVerifyCode(int code, int manual) {
        this.code = code;
        this.manual = manual;
    }

    public boolean isMe() {
        // Compared with equals, so a null current user gives false and the identity tiers apply.
        User me = AppServices.getInstance().getUserInfoProvider().getUser();
        return equals(me);
    }

    /** Reads the extra categories and the "more" info that the user API sends beside the user. */
    public void setExtrasAndMoreInfo(BaseResponse response) {
        if (response == null) {
            return;
        }
        // Each part is parsed from the raw JSON beside the user; when parsing yields null, the
        // field keeps its previous value.
        List<UserExtraCategory> extras = AppServices.fromJson(response.parent.optString("extra"),
                new TypeToken<List<UserExtraCategory>>() {
                });
        if (extras != null) {
            userExtras = extras;
        }
        UserExtraCategory more = AppServices.fromJson(response.parent.optString("base_more"),
                new TypeToken<UserExtraCategory>() {
                });
        if (more != null) {
            moreInfo = more;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User u = (User) o;
        // Example: originIds 5 and 5 with origins 1 and 2 differ. With both originIds 0,
        // platformIds 9 and 9 match, but two distinct users with no ids at all never do.
        if (originId > 0 || u.originId > 0) {
            return originId == u.originId && origin == u.origin;
        }
        return getPlatformId() > 0 && getPlatformId() == u.getPlatformId();
    }

    @Override
    public int hashCode() {
        // Equal users fall into the same tier used by equals, so they hash alike: same originId
        // and origin, or same platform id.
        return originId > 0 ? (int) (originId ^ (originId >>> 32)) * 31 + (int) origin
                : (int) (getPlatformId() ^ (getPlatformId() >>> 32));
    }

    @Override
    public String toString() {
        // Shows the resolved platform id, not the raw field.
        return "User{origin=" + origin + ", originId=" + originId + ", platformId=" + getPlatformId()
                + ", name='" + name + "'}";
    }
}
