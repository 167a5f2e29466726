/*
 * Holds the app configuration that Gson reads from a JSON response, with each field under its
 * @SerializedName key or its own name. Most fields are lists, or maps keyed by id or name, and
 * Gson turns the JSON object keys of the Map<Long, ...> fields into Long values. updateFromNetwork
 * merges a newly fetched response into this one. It copies only a few fields, and only when they
 * carry data, so earlier values survive a reply that leaves them out.
 */
package qsbk.app.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import app.page.DoubleSendColor;
import app.page.GiftCount;
import app.page.GiftMass;
import app.page.LiveDecor;
import app.page.LivingStatus;
import app.page.LuckyRewardRatio;
import app.page.RedEnvelopesConfig;
import app.page.RichSpec;

public class ConfigResponse implements Serializable {
    @SerializedName("gift_data")
    public List<Long> giftData;
    @SerializedName("ali_max")
    public long aliMaxCharge;
    @SerializedName("wx_max")
    public long wxMaxCharge;
    @SerializedName("android_price_data")
    public List<Diamond> priceData;
    /**
     * effect, qba and blossom have no annotation, so their JSON keys are the field names
     * themselves.
     */
    public int effect;
    public int qba;
    /**
     * Kept as a raw JsonObject, so its structure is read by whoever uses it, not by Gson mapping.
     */
    @SerializedName("gift_bg")
    public JsonObject giftBg;
    @SerializedName("gift_counts")
    public Map<Long, GiftCount> giftCountMap;
    public List<Integer> blossom;
    @SerializedName("config_version")
    public int configVersion;
    @SerializedName("gift_classify")
    public List<GiftCategory> giftCategories;
    @SerializedName("audio_gift_classify")
    public List<GiftCategory> audioGiftCategories;
    @SerializedName("chat_gift_data")
    public List<Long> imGiftData;
    @SerializedName("chat_gift_banner")
    public Banner imGiftBanner;
    @SerializedName("gift_mass")
    public List<GiftMass> giftMass;
    @SerializedName("decor")
    public Map<String, LiveDecor> liveDecorMap;
    @SerializedName("gift_banner")
    public GiftBanner liveGiftBanner;
    @SerializedName("spg_banner")
    public Map<Long, GiftBanner> liveSpgBannerMap;
    @SerializedName("lucky_reward_ratio")
    public List<LuckyRewardRatio> luckyRewardRatios;
    @SerializedName("user_title")
    public List<LivingStatus> userTitle;
    @SerializedName("user_week_3th")
    public List<LivingStatus> roomRank3th;
    @SerializedName("barrage_map")
    public Map<String, BarrageData> barrageMap;
    @SerializedName("redpkg_conf")
    public RedEnvelopesConfig redPkgConfig;
    @SerializedName("jiamin_spec")
    public int jiaMinSpec;
    @SerializedName("graffito_min")
    public int graffitoMin;
    @SerializedName("graffito_max")
    public int graffitoMax;
    @SerializedName("live_pendant")
    public Map<String, List<LiveWidgetData>> livePendantMap;
    @SerializedName("video_gift_data")
    public List<Long> videoGiftData;
    @SerializedName("all_gift_data")
    public Map<Long, GiftData> allGiftDataMap;
    @SerializedName("one_gift_data")
    public List<Long> ovoGiftData;
    @SerializedName("rich_spec_arr")
    public List<RichSpec> richSpecArr;
    @SerializedName("double_send_color")
    public List<DoubleSendColor> doubleSendColors;
    @SerializedName("anime_effect")
    public List<GiftData> animeEffects;
    @SerializedName("express_effect")
    public List<GiftData> expressEffects;
    @SerializedName("chat_effect")
    public List<ChatEffectInfo> chatEffects;
    @SerializedName("btn_guide")
    public String btnChargeGuide;
    @SerializedName("help_msg")
    public String chargeHelpText;
    @SerializedName("help_url")
    public String chargeHelpUrl;

    @SerializedName("fc_banner")
    public String firstChargeBanner;
    @SerializedName("template")
    public Map<String, String> templateMap;
    @SerializedName("charge_tips")
    public ChargeTips chargeTips;
    @SerializedName("bitrate")
    public Map<String, Bitrate> bitrateMap;

    @SerializedName("barrage_bg_map")
    public Map<String, BarrageDecorData> barrageBgMap;

    @SerializedName("taburl")
    public Map<String, String> qbLiveTabUrlMap;

    @SerializedName("new_scene_ani")
    public Map<Long, EnterAnim> newSceneAnimMap;

    @SerializedName("mc_bind_gift_data")
    public List<Long> giftDataBindAnchor;

    @SerializedName("follow_guide_duration")
    public long followGuideDuration;

    @SerializedName("exitroom_text")
    public String exitRoomText;

    @SerializedName("hl")
    public int richLeastLevel;

    /**
     * Returns true when at least one field was taken from conf, and false for a null conf or when
     * none of the five checked fields carry data.
     */
    public boolean updateFromNetwork(ConfigResponse conf) {
        if (conf == null) {
            return false;
        }
        boolean update = false;
        // An empty list or map counts as absent, so conf.priceData = [] leaves this.priceData as
        // it was, and update stays false unless a later field sets it.
        if (conf.priceData != null && !conf.priceData.isEmpty()) {
            update = true;
            // This assigns the reference, not a copy, so this object and conf share the same list
            // afterwards.
            this.priceData = conf.priceData;
        }

        if (conf.giftCountMap != null && !conf.giftCountMap.isEmpty()) {
            update = true;
            this.giftCountMap = conf.giftCountMap;
        }

        if (conf.giftData != null && !conf.giftData.isEmpty()) {
            update = true;
            this.giftData = conf.giftData;
        }

        if (conf.imGiftData != null && !conf.imGiftData.isEmpty()) {
            update = true;
            this.imGiftData = conf.imGiftData;
        }

        // imGiftBanner is a single object, so only null counts as absent here.
        if (conf.imGiftBanner != null) {
            update = true;
            this.imGiftBanner = conf.imGiftBanner;
        }
        // Fields not checked above, such as barrageMap or configVersion, are never changed by this
        // merge and keep whatever this object already held.
        return update;

    }
}
