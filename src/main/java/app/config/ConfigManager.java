/*
 * Keeps one in-memory ConfigResponse that every getter reads, answering null or 0 while there is
 * none. The constructor loads the last saved JSON, and updateConfigInfo refreshes it from the
 * server. Each successful fetch updates per-anchor locked-gift sets, replaces the config, rebuilds
 * the derived gift lists, saves the file and notifies registered callbacks. deleteConfigAndUpdate
 * bumps a generation counter so that replies to requests already in flight are ignored, then
 * forces a new fetch.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import net.RequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.page.DecorData;
import app.page.GiftCount;
import app.page.RedEnvelopesConfig;
import app.page.SendGiftCount;
import qsbk.app.core.model.Banner;
import qsbk.app.core.model.BarrageData;
import qsbk.app.core.model.BarrageDecorData;
import qsbk.app.core.model.ConfigResponse;
import qsbk.app.core.model.Diamond;
import qsbk.app.core.model.EnterAnim;
import qsbk.app.core.model.GiftBanner;
import qsbk.app.core.model.GiftCategory;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.LiveWidgetData;
import qsbk.app.core.model.User;

/**
 * The gift/room config (gifts, categories, barrages, banners, decorations, ...). It is fetched from
 * the server, kept in a file so it is there at the next start, and answered from memory.
 * A gift that was locked in the last config for an anchor and is unlocked in the new one counts
 * as newly unlocked until its unlock animation has played.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final String URL = "https://live.streamapp.example/remix_config_v2";
    private static final String FILE_NAME = "remix_config_v2.json";
    /**
     * 10 minutes in milliseconds, which is 600000.
     */
    private static final long UPDATE_INTERVAL = 10 * 60 * 1000;
    private static ConfigManager sInstance;

    /**
     * Replaced whole by setConfig; most readers copy it to a local first so one call works on one
     * config.
     */
    private ConfigResponse mConfig;
    /**
     * Stays 0 until the first successful fetch in this process, so a config loaded from the file
     * does not stop the first updateConfigInfo from fetching.
     */
    private long mLastUpdateTime;
    /**
     * Set while a request is out; it blocks even forced calls until the request finishes or
     * deleteConfigAndUpdate clears it.
     */
    private boolean mUpdating;
    /**
     * A reply whose captured value differs from this one is ignored.
     */
    private int mGeneration;
    private final List<GiftConfigCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /** Locked gift ids of the last config per anchor id (-1 without anchor). */
    private final Map<Long, Set<Long>> mLockedIds = new HashMap<>();
    /**
     * Gift ids seen going from locked to unlocked between two fetches, per anchor id;
     * updateUnlocked fills this map and removeUnlockedIdAfterAnim drains it.
     */
    private final Map<Long, Set<Long>> mNewUnlockedIds = new HashMap<>();
    /**
     * The same ids across all anchors, kept without duplicates.
     */
    public final List<Long> mNewUnlockedGiftIdListCommon = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt by setConfig from the config's id lists; ids that have no gift data are skipped.
     */
    public final List<GiftData> mVideoGiftData = new CopyOnWriteArrayList<>();
    public final List<GiftData> mOneGiftData = new CopyOnWriteArrayList<>();

    public interface GiftConfigCallback {
        void onSuccess();

        /**
         * Default bodies let a listener override only onSuccess.
         */
        default void onFailed(int code) {
        }

        default void onFinish() {
        }
    }

    private ConfigManager() {
        String json = null;
        try {
            // A missing file, a read error or malformed JSON leaves the config null, so the first
            // updateConfigInfo fetches regardless of the interval.
            File file = getConfigFile();
            if (file.exists()) json = new String(FileUtils.fileToBytes(file.getAbsolutePath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            RemixLogger.e(TAG, "read config: " + e);
        }
        setConfig(AppServices.fromJson(json, ConfigResponse.class));
    }

    public static synchronized ConfigManager instance() {
        // Synchronized so that concurrent first calls build one manager and read the file once.
        if (sInstance == null) sInstance = new ConfigManager();
        return sInstance;
    }

    /** Each "$" of the template named by key becomes value; an unknown key or empty value leaves value as it is. */
    public static String templateReplace(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return value;
        ConfigResponse config = instance().mConfig;
        String format = config != null && config.templateMap != null ? config.templateMap.get(key) : null;
        // For example, a template "$ coins" with value "30" gives "30 coins"; every "$" is
        // replaced, not just the first.
        return TextUtils.isEmpty(format) ? value : format.replace("$", value);
    }

    private static File getConfigFile() {
        return new File(AppServices.getInstance().getAppContext().getFilesDir(), FILE_NAME);
    }

    private synchronized void setConfig(ConfigResponse config) {
        // mConfig must be set before the lists are filled, because getGiftList resolves ids
        // through getGiftDataById, which reads mConfig.
        mConfig = config;
        mVideoGiftData.clear();
        mOneGiftData.clear();
        // The lists are cleared even for a null config so they never keep gifts of a dropped one.
        if (config == null) return;
        mVideoGiftData.addAll(getGiftList(config.videoGiftData));
        mOneGiftData.addAll(getGiftList(config.ovoGiftData));
    }

    private List<GiftData> getGiftList(List<Long> ids) {
        List<GiftData> list = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                GiftData data = id != null ? getGiftDataById(id) : null;
                if (data != null) list.add(data);
            }
        }
        return list;
    }

    public ConfigResponse getConfig() {
        return mConfig;
    }

    public void addUpdateConfigCallback(GiftConfigCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void removeUpdateConfigCallback(GiftConfigCallback callback) {
        mCallbacks.remove(callback);
    }

    public void updateConfigInfo() {
        updateConfigInfo(false);
    }

    public void updateConfigInfo(boolean force) {
        updateConfigInfo(force, null);
    }

    /** Without force the request is made only when there is no config or it is older than 10 minutes. */
    public void updateConfigInfo(boolean force, User anchor) {
        // With a config fetched 4 minutes ago, an unforced call is skipped; a forced call still
        // waits while mUpdating is set.
        if (mUpdating || (!force && mConfig != null && System.currentTimeMillis() - mLastUpdateTime < UPDATE_INTERVAL)) {
            return;
        }
        mUpdating = true;
        // Captured so the callbacks can tell whether deleteConfigAndUpdate ran after this request
        // was sent.
        final int generation = mGeneration;
        // -1 keys the locked and unlocked sets when no anchor is given.
        final long anchorId = anchor != null ? anchor.getOriginId() : -1;
        Map<String, String> params = new HashMap<>();
        // 0 is sent when no config is held.
        params.put("config_version", String.valueOf(mConfig != null ? mConfig.configVersion : 0));
        if (anchor != null) {
            params.put("anchor_id", String.valueOf(anchor.getOriginId()));
            params.put("anchor_source", String.valueOf(anchor.getOrigin()));
        }
        RequestBuilder.get(URL).tag(TAG).isSilent(true).params(params)
                .onSuccessCallback(response -> {
                    // A stale reply is dropped here, but onFinished below still notifies the
                    // listeners.
                    if (generation != mGeneration) return;
                    ConfigResponse conf = AppServices.fromJson(response.response, ConfigResponse.class);
                    if (conf == null) {
                        // An unparseable body reaches listeners as failure code -1 and leaves the
                        // held config and timestamp unchanged.
                        for (GiftConfigCallback callback : mCallbacks) callback.onFailed(-1);
                        return;
                    }
                    ConfigResponse current = mConfig;
                    // A reply with the same version and no allGiftDataMap is merged into the held
                    // object by updateFromNetwork, and that object is then kept and saved instead
                    // of the partial reply.
                    if (current != null && current.configVersion == conf.configVersion && conf.allGiftDataMap == null) {
                        current.updateFromNetwork(conf);
                        conf = current;
                    }
                    // This runs on the final config before setConfig, so each anchor's new locked
                    // set is compared with its set from the previous fetch.
                    updateUnlocked(anchorId, conf);
                    setConfig(conf);
                    mLastUpdateTime = System.currentTimeMillis();
                    // The whole config is saved after it is in memory, so the file mirrors what
                    // the getters answer.
                    saveConfig(conf);
                    for (GiftConfigCallback callback : mCallbacks) callback.onSuccess();
                    // GiftResSync runs after the listeners, once the new config is in place.
                    GiftResSync.checkUpdate();
                })
                .onFailed((code, msg) -> {
                    for (GiftConfigCallback callback : mCallbacks) callback.onFailed(code);
                })
                .onFinished(() -> {
                    // Only the request of the current generation clears the flag; an old one
                    // finishing late must not unblock or disturb the newer request.
                    if (generation == mGeneration) mUpdating = false;
                    for (GiftConfigCallback callback : mCallbacks) callback.onFinish();
                })
                .request();
    }

    /** Forgets the stored config and fetches it again, e.g. after a log-in or a level change. */
    public void deleteConfigAndUpdate() {
        // The file is deleted first, so a restart during the refetch does not bring back the old
        // config.
        FileUtils.deleteFileIfExist(getConfigFile().getAbsolutePath());
        setConfig(null);
        mLastUpdateTime = 0;
        mGeneration++;
        // Cleared so the forced call below is not blocked by the superseded request, whose reply
        // the new generation discards.
        mUpdating = false;
        updateConfigInfo(true);
    }

    private void saveConfig(ConfigResponse conf) {
        // Overwrites the whole file; failures are only logged and the in-memory config stays as it
        // is.
        try (FileOutputStream out = new FileOutputStream(getConfigFile())) {
            out.write(AppServices.toJson(conf).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            RemixLogger.e(TAG, "save config: " + e);
        }
    }

    private synchronized void updateUnlocked(long anchorId, ConfigResponse conf) {
        Set<Long> locked = new HashSet<>();
        collectLocked(locked, conf.giftCategories);
        collectLocked(locked, conf.audioGiftCategories);
        // put returns the anchor's previous set. The first fetch for an anchor only records, so
        // nothing counts as unlocked until a second fetch; for example, {5,7} before and {7} now
        // marks 5.
        Set<Long> before = mLockedIds.put(anchorId, locked);
        if (before == null) return;
        for (Long id : before) {
            if (locked.contains(id)) continue;
            Set<Long> unlocked = mNewUnlockedIds.get(anchorId);
            if (unlocked == null) mNewUnlockedIds.put(anchorId, unlocked = new HashSet<>());
            unlocked.add(id);
            // The contains check keeps the shared list free of duplicates when several anchors
            // unlock the same gift.
            if (!mNewUnlockedGiftIdListCommon.contains(id)) mNewUnlockedGiftIdListCommon.add(id);
        }
    }

    private static void collectLocked(Set<Long> locked, List<GiftCategory> categories) {
        if (categories == null) return;
        for (GiftCategory category : categories) {
            if (category != null && category.lockedGiftIds != null) locked.addAll(category.lockedGiftIds);
        }
    }

    /** anchorId -1 asks whether the gift was newly unlocked anywhere. */
    public synchronized boolean isNewUnlockGift(long anchorId, long giftId) {
        if (anchorId == -1) return mNewUnlockedGiftIdListCommon.contains(giftId);
        Set<Long> unlocked = mNewUnlockedIds.get(anchorId);
        return unlocked != null && unlocked.contains(giftId);
    }

    public synchronized void removeUnlockedIdAfterAnim(long anchorId, long giftId) {
        mNewUnlockedGiftIdListCommon.remove(giftId);
        for (Map.Entry<Long, Set<Long>> entry : mNewUnlockedIds.entrySet()) {
            // With -1 the gift is cleared for every anchor, and otherwise only from that anchor's
            // set; the shared list loses it in both cases.
            if (anchorId == -1 || entry.getKey() == anchorId) entry.getValue().remove(giftId);
        }
    }

    public GiftData getGiftDataById(long id) {
        ConfigResponse config = mConfig;
        return config != null && config.allGiftDataMap != null ? config.allGiftDataMap.get(id) : null;
    }

    /** A gift missing from the gift config may still be an animation effect. */
    public GiftData getGiftDataFromAnimEffect(long id) {
        ConfigResponse config = mConfig;
        if (config != null && config.animeEffects != null) {
            for (GiftData data : config.animeEffects) {
                if (data != null && data.getId() == id) return data;
            }
        }
        return null;
    }

    /** First gift of the first live category that has one; 0 when there is none. */
    public long getFirstGiftId() {
        List<GiftCategory> categories = getGiftCategories();
        if (categories != null) {
            for (GiftCategory category : categories) {
                // Categories without gifts are skipped, so for [] and [12, 3] this answers 12.
                if (category != null && category.giftIds != null && !category.giftIds.isEmpty()) return category.giftIds.get(0);
            }
        }
        return 0;
    }

    /** The gift id with the index of the first live category listing it (-1 when none does). */
    public android.util.Pair<Long, Integer> getGiftCategoryIndex(long giftId) {
        List<GiftCategory> categories = getGiftCategories();
        for (int i = 0; categories != null && i < categories.size(); i++) {
            GiftCategory category = categories.get(i);
            // Only live categories are searched, not the audio ones.
            if (category != null && category.giftIds != null && category.giftIds.contains(giftId)) return new android.util.Pair<>(giftId, i);
        }
        return new android.util.Pair<>(giftId, -1);
    }

    public String getGiftUrlById(long id) {
        GiftData data = getGiftDataById(id);
        return data != null ? data.imageUrl : null;
    }

    public int getGiftCountById(long id) {
        ConfigResponse config = mConfig;
        GiftCount count = config != null && config.giftCountMap != null ? config.giftCountMap.get(id) : null;
        return count != null ? count.count : 0;
    }

    public synchronized void setGiftCountById(long id, int num) {
        ConfigResponse config = mConfig;
        if (config == null) return;
        // The map and the entry are created on demand; the count lives in the held config only,
        // since nothing is saved here.
        if (config.giftCountMap == null) config.giftCountMap = new HashMap<>();
        GiftCount count = config.giftCountMap.get(id);
        if (count == null) config.giftCountMap.put(id, count = new GiftCount());
        count.count = num;
    }

    public List<GiftCategory> getGiftCategories() {
        return mConfig != null ? mConfig.giftCategories : null;
    }

    public List<GiftCategory> getAudioGiftCategories() {
        return mConfig != null ? mConfig.audioGiftCategories : null;
    }

    /** Whether a category of the gift box (live or audio) lists the gift. */
    public boolean isLiveBoxExists(long giftId) {
        for (Long id : getGiftBoxIds()) {
            if (id != null && id == giftId) return true;
        }
        return false;
    }

    /** Whether the gift box holds a gift of the given type (s); anchor-bound gifts count for that anchor. */
    public boolean checkExistInGiftBox(long anchorId, int giftType) {
        List<Long> ids = getGiftBoxIds();
        // getGiftBoxIds builds a fresh list, so adding anchor-bound ids here never touches the
        // config.
        if (anchorId > 0 && mConfig != null && mConfig.giftDataBindAnchor != null) ids.addAll(mConfig.giftDataBindAnchor);
        for (Long id : ids) {
            GiftData data = id != null ? getGiftDataById(id) : null;
            if (data != null && data.type == giftType) return true;
        }
        return false;
    }

    private List<Long> getGiftBoxIds() {
        List<Long> ids = new ArrayList<>();
        // Live categories come first, then audio; an id listed in both appears twice, which the
        // lookups tolerate.
        for (List<GiftCategory> categories : new List[]{getGiftCategories(), getAudioGiftCategories()}) {
            if (categories == null) continue;
            for (GiftCategory category : categories) {
                if (category != null && category.giftIds != null) ids.addAll(category.giftIds);
            }
        }
        return ids;
    }

    public List<GiftData> getExpressList() {
        return mConfig != null ? mConfig.expressEffects : null;
    }

    public Map<Long, EnterAnim> getEnterAnimMap() {
        return mConfig != null ? mConfig.newSceneAnimMap : null;
    }

    public EnterAnim getEnterAnimById(long id) {
        Map<Long, EnterAnim> map = getEnterAnimMap();
        return map != null ? map.get(id) : null;
    }

    public Map<String, BarrageData> getBarrageMap() {
        return mConfig != null ? mConfig.barrageMap : null;
    }

    /** Never null. */
    public List<BarrageData> getBarrageList() {
        List<BarrageData> list = new ArrayList<>();
        Map<String, BarrageData> map = getBarrageMap();
        if (map != null) {
            for (BarrageData data : map.values()) {
                if (data != null) list.add(data);
            }
        }
        return list;
    }

    public long getBarragePrice(String type) {
        Map<String, BarrageData> map = getBarrageMap();
        BarrageData data = map != null ? map.get(type) : null;
        // An unknown type or missing map costs 0.
        return data != null ? data.price : 0;
    }

    /** A noble privilege message changes the hint of that barrage type. */
    public void updateBarrageMap(String type, String hint) {
        Map<String, BarrageData> map = getBarrageMap();
        BarrageData data = map != null ? map.get(type) : null;
        // The held config is changed in place without saving, so the new hint lasts until the
        // config is replaced.
        if (data != null) data.hint = hint;
    }

    public BarrageDecorData getBarrageDecorData(String key) {
        ConfigResponse config = mConfig;
        return key != null && config != null && config.barrageBgMap != null ? config.barrageBgMap.get(key) : null;
    }

    public DecorData getLiveDecoration(String decor) {
        ConfigResponse config = mConfig;
        return decor != null && config != null && config.liveDecorMap != null ? config.liveDecorMap.get(decor) : null;
    }

    public List<LiveWidgetData> getLiveWidgetList(String type) {
        ConfigResponse config = mConfig;
        return config != null && config.livePendantMap != null ? config.livePendantMap.get(type) : null;
    }

    public RedEnvelopesConfig getRedEnvelopesConfig() {
        return mConfig != null ? mConfig.redPkgConfig : null;
    }

    public List<SendGiftCount> getSendGiftCount() {
        // Returns a copy, so callers can change the list without touching the config.
        return mConfig != null && mConfig.giftMass != null ? new ArrayList<>(mConfig.giftMass) : null;
    }

    public GiftBanner getLiveGiftBanner() {
        return mConfig != null ? mConfig.liveGiftBanner : null;
    }

    public GiftBanner getLiveGiftBannerByGiftId(long giftId) {
        ConfigResponse config = mConfig;
        return config != null && config.liveSpgBannerMap != null ? config.liveSpgBannerMap.get(giftId) : null;
    }

    public Banner getIMGiftBanner() {
        return mConfig != null ? mConfig.imGiftBanner : null;
    }

    public String getFirstChargeBanner() {
        return mConfig != null ? mConfig.firstChargeBanner : null;
    }

    public String getFirstChargeGuide() {
        return mConfig != null ? mConfig.btnChargeGuide : null;
    }

    /** True while the price list still offers a first-charge item. */
    public boolean isFirstCharge() {
        Collection<Diamond> prices = mConfig != null ? mConfig.priceData : null;
        if (prices != null) {
            for (Diamond diamond : prices) {
                // A firstCharge above 0 marks a first-charge item.
                if (diamond != null && diamond.firstCharge > 0) return true;
            }
        }
        return false;
    }

    public String getGiftBoxBackground() {
        JsonElement url = mConfig != null && mConfig.giftBg != null ? mConfig.giftBg.get("url") : null;
        // A missing url, or one that is not a JSON primitive, answers null.
        return url != null && url.isJsonPrimitive() ? url.getAsString() : null;
    }

    public String getExitLiveRoomText() {
        return mConfig != null ? mConfig.exitRoomText : null;
    }

    public int getWechatPayMax() {
        return mConfig != null ? (int) mConfig.wxMaxCharge : 0;
    }

    public int getQbaPercent() {
        return mConfig != null ? mConfig.qba : 0;
    }

    public int getEnterMarqueeMinLevel() {
        return mConfig != null ? mConfig.richLeastLevel : 0;
    }

    public int getMinDoodleGiftCount() {
        return mConfig != null ? mConfig.graffitoMin : 0;
    }

    public int getMaxDoodleGiftCount() {
        return mConfig != null ? mConfig.graffitoMax : 0;
    }
}
