/*
 * Gift model filled by Gson from short JSON keys, with equality and hashing based only on giftId.
 * The int type field picks the gift kind through the is-predicates, and isClickJumpGift groups the
 * kinds that are handled on tap. Transient fields hold UI state and per-send statistics; Java
 * serialization and Gson's default settings both skip them. resetSendGiftStatFields returns those
 * statistics to their defaults.
 */
package qsbk.app.core.model;

import android.animation.AnimatorSet;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.page.PageType;
import app.page.OriginUrlKt;

public class GiftData implements Serializable {

    public static final long ID_PK_ERASE_BOTTLE = 300;


    public static final long ID_PK_FROG = 213;
    public static final long ID_PK_HEALING_SALVE = 214;

    @SerializedName("gd")
    public long giftId;
    @SerializedName("gn")
    public String giftName;
    @SerializedName("pr")
    public long price;
    @SerializedName("e")
    public long experience;
    @SerializedName("c")
    public long count;
    @SerializedName("l")
    public int luckyGift;
    @SerializedName(value = "desc", alternate = {"de"})
    public String desc;
    @SerializedName("rurl")
    public String webUrl;
    @SerializedName("ig")
    public String imageUrl;
    @SerializedName("cb")
    public boolean continueAble;
    @SerializedName("s")
    public int type;
    @SerializedName("classify_id")
    public long classifyId;

    @SerializedName(value = "expireTime", alternate = {"et"})
    public String expireTime;

    @SerializedName("lt")
    public String lockToast;
    @SerializedName("tb")
    public String label;
    @SerializedName("pgd")
    public int priceGiftId;
    @SerializedName("pp")
    public long priceOfDiamond;


    @SerializedName("gr")
    public int doodlesGift;
    public boolean isOutOfBox = false;

    public int isSendInCrystal;
    public boolean isSendInWish;
    /**
     * In canGroupSend, a non-null ga array on its own blocks group sending; gb and gc are not
     * checked there.
     */
    public FrameAnimationData ga[];
    public FrameAnimationData gb[];
    public FrameAnimationData gc[];

    public FrameAnimationData gv2;

    public String svga;

    public String toast;
    public int ult;

    /**
     * All of these must hold: selected and continueAble are true, luckyGift is 0, ga is null, and
     * gv2 is either absent or has an empty zipUrl. For example, a selected, continuable gift whose
     * gv2.zipUrl is "a.zip" returns false.
     */
    public boolean canGroupSend() {
        if (!selected || !continueAble) {
            return false;
        }
        if (luckyGift != 0) {
            return false;
        }
        if (ga != null) {
            return false;
        }
        return gv2 == null || TextUtils.isEmpty(gv2.zipUrl);
    }

    /**
     * These initial values apply only to objects built by the constructor. An instance restored by
     * Java deserialization has false or 0 in its transient fields, because field initializers do
     * not run and transient values are not stored.
     */
    public transient boolean isUnlocked = true;
    public transient boolean isOnlyChecked = false;


    // *************** 发送相关 ************************

    // 发送礼物，相关统计字段
    public transient long sendGiftRoundId = 0;
    public transient boolean sendGiftIsContinue = false;
    public transient boolean sendGiftIsManual = false;
    public transient int sendGiftNumber = 1;
    public transient int sendGiftLuckyReward = 0;
    public transient int sendGiftPosition = 0;
    public transient int sendGiftCategory = 0;
    public transient String sendGiftPlace = "";

    /**
     * Statistics go back to their starting values, with sendGiftNumber set to 1 rather than 0.
     * sendGiftPosition is kept unless resetPosisition is true.
     */
    public void resetSendGiftStatFields(boolean resetPosisition) {
        sendGiftRoundId = 0;
        sendGiftIsContinue = false;
        sendGiftIsManual = false;
        sendGiftNumber = 1;
        sendGiftLuckyReward = 0;
        if (resetPosisition) {
            sendGiftPosition = 0;
        }
        sendGiftCategory = 0;
        sendGiftPlace = "";
    }

    public boolean selected;
    public transient AnimatorSet unlockAnim;

    public long getId() {
        return giftId;
    }

    public void setId(long id) {
        this.giftId = id;
    }

    public String getName() {
        return giftName;
    }

    public void setName(String name) {
        this.giftName = name;
    }

    public long getExpr() {
        return experience;
    }

    public long getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getWebUrl() {
        return this.webUrl;
    }


    /**
     * A gift is lucky only if it is also type 0, so a nonzero luckyGift on a type-13 gift still
     * returns false.
     */
    public boolean isLuckyGift() {
        return isNormalGift() && luckyGift != 0;
    }

    public boolean isNormalGift() {
        return type == 0;
    }

    public boolean isRedEnvelope() {
        return type == 1;
    }

    public boolean isFreeGift() {
        return type == 2;
    }

    public boolean isWebTransparent() {
        return type == 6;
    }

    public boolean isWebNormal() {
        return type == 7;
    }


    public boolean isMagicBox() {
        return type == 10;
    }

    public boolean isBlindBox() {
        return type == 10;
    }

    public boolean isLottery() {
        return type == 11;
    }


    public boolean isMiningGold() {
        return type == 12;
    }

    public boolean isMiningSilver() {
        return type == 13;
    }

    public boolean isCrystal() {
        return type == 14;
    }

    public boolean isMiaozai() {
        return type == 16;
    }

    public boolean isDoodleGift() {
        return doodlesGift == 1;
    }

    public boolean isPKFrog() {
        return type == 8;
    }

    /**
     * True for types 1, 6, 7, 11, 12, 13, 14 and 16. Types 0, 2, 8 and 10 are not included.
     */
    public boolean isClickJumpGift() {
        return isRedEnvelope() || isWebTransparent() || isWebNormal()
                || isLottery() || isMiningGold() || isMiningSilver()
                || isCrystal() || isMiaozai();
    }

    @Override
    public String toString() {
        return "id=" + this.giftId + ", name=" + this.giftName + ", type=" + this.type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftData giftData = (GiftData) o;

        // Only giftId is compared, so gifts that differ in selection, count or send statistics are
        // still equal; hashCode matches this rule.
        return giftId == giftData.giftId;

    }

    @Override
    public int hashCode() {
        return (int) (giftId ^ (giftId >>> 32));
    }

    /**
     * Both overloads pass webUrl to OriginUrlKt.urlAppendOrigin, one with a string origin and one
     * with a PageType.
     */
    public String webUrlAppendOrigin(String origin) {
        return OriginUrlKt.urlAppendOrigin(webUrl, origin);
    }

    public String webUrlAppendOrigin(PageType pageType) {
        return OriginUrlKt.urlAppendOrigin(webUrl, pageType);
    }
}
