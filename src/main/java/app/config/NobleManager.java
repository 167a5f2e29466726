/*
 * Holds noble-tier configuration and noble status fetched from two HTTP endpoints and serves them
 * through getters that tolerate missing data. updateNobleInfo parses the config into NobleInfo,
 * starts loading a medal bitmap for each level not yet in mNobleMedalDrawables, and swaps in the
 * new config only when the raw text changed. updateNobleStatus replaces the status map and copies
 * an active entry's key and expiry onto the signed-in user. Getters return null until the matching
 * update has succeeded, and nothing here is persisted.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import net.HttpCallback;
import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;

import account.FrescoImageLoader;
import app.page.GuardPrivilege;
import app.page.NobleInfo;
import app.page.NobleStatus;

public class NobleManager {
    private static NobleManager mInstance;
    private Map<Long, NobleStatus> mNobleStatus; //贵族状态信息
    private NobleInfo mNobleCache; //贵族配置缓存，不持久化，每次刷新时最新数据
    /**
     * Level to medal drawable; entries arrive later from image-loader callbacks, hence a
     * concurrent map rather than the plain fields used elsewhere.
     */
    private Map<Long, Drawable> mNobleMedalDrawables = new ConcurrentHashMap<>();
    /**
     * Raw body of the last accepted config response, compared as text to decide whether
     * mNobleCache is replaced.
     */
    private String mNobleRawCache;

    private NobleManager() {
    }

    /**
     * Lazily creates the single instance; the whole method is synchronized, so every call takes
     * the class lock.
     */
    public static synchronized NobleManager instance() {
        if (mInstance == null) {
            mInstance = new NobleManager();
        }
        return mInstance;
    }

    /**
     * Reads the last config accepted by updateNobleInfo; null both before any config loads and
     * when the level is absent from nobleDataMap.
     */
    public NobleData getNobleData(long level) {
        if (mNobleCache != null && mNobleCache.nobleDataMap != null) {
            return mNobleCache.nobleDataMap.get(level);
        }
        return null;
    }

    public List<Long> getNobleLight(long level) {
        if (mNobleCache != null && mNobleCache.lightMap != null) {
            return mNobleCache.lightMap.get(level);
        }
        return null;
    }

    public Map<Long, NobleData> getNobleMap() {
        if (mNobleCache != null && mNobleCache.nobleDataMap != null) {
            return mNobleCache.nobleDataMap;
        }
        return null;
    }

    /**
     * A level gets a medal only after its bitmap callback has run, so it can have config data yet
     * still return null here for a while.
     */
    public Drawable getNobleMedal(long level) {
        return mNobleMedalDrawables.get(level);
    }

    public String getNobleName(long level) {
        NobleData data = getNobleData(level);
        return data != null ? data.name : null;
    }

    public List<GuardPrivilege> getNoblePrivileges() {
        if (mNobleCache != null && mNobleCache.privileges != null) {
            return mNobleCache.privileges;
        }
        return null;
    }

    public Map<Long, NobleStatus> getNobleStatus() {
        return mNobleStatus;
    }

    public void updateNobleInfo() {
        updateNobleInfo(null);
    }

    public void updateNobleStatus() {
        updateNobleStatus(null);
    }

    /**
     * Looks up one entry of the last loaded status map; null before updateNobleStatus has
     * succeeded or when the key is absent.
     */
    public NobleStatus getNobleStatus(long uid) {
        return mNobleStatus != null ? mNobleStatus.get(uid) : null;
    }

    public void updateNobleInfo(final HttpCallback callback) {
        RequestBuilder builder = RequestBuilder.get("https://live.streamapp.example/noble_config")
                .tag("noble_config");
        // A request made without a callback is marked silent; one with a callback is not.
        RequestBuilder requestBuilder = builder.isSilent(callback == null);
        requestBuilder.onSuccessCallback(response -> {
                    TypeToken<NobleInfo> typeToken = new TypeToken<NobleInfo>() {
                    };
                    NobleInfo nobleInfo = BaseResponseExKt.getResponse(response, typeToken);
                    if (nobleInfo != null) {
                        // Medal loading runs before the change check below, so even a response
                        // identical to the cached one starts loads for any level whose medal is
                        // still missing.
                        for (NobleData nobleData : nobleInfo.nobleDataMap.values()) {
                            if (mNobleMedalDrawables.get(nobleData.level) == null) {
                                AppServices.getInstance().getImageProvider().getCacheBitmap(AppServices.getInstance().getAppContext(), nobleData.medal, new FrescoImageLoader.BitmapCallback() {
                                    @Override
                                    public void call(Bitmap bitmap) {
                                        // The level captured from this loop iteration is the map
                                        // key for the finished drawable.
                                        mNobleMedalDrawables.put(nobleData.level, new BitmapDrawable(AppServices.getInstance().getAppContext().getResources(), bitmap));
                                    }

                                    // A failed load leaves the level absent, so the next
                                    // updateNobleInfo tries that medal again.
                                    @Override
                                    public void fail() {

                                    }
                                });
                            }
                        }
                        // The cache changes only when the raw response text differs from the
                        // last stored one; the callback hears every parsed response.
                        if (!TextUtils.equals(response.response, mNobleRawCache)) {
                            mNobleRawCache = response.response;
                            mNobleCache = nobleInfo;
                        }
                        // When the body parses to null, neither the cache nor the callback is
                        // touched.
                        if (callback != null) callback.onSuccess(response);
                    }
                })
                .onFailed((code, message) -> {
                    if (callback != null) callback.onFailed(code, message);
                })
                .request();
    }

    public void updateNobleStatus(final HttpCallback callback) {
        RequestBuilder.get("https://live.streamapp.example/noble/loadstatus")
                .onSuccessCallback(response -> {
                    TypeToken<Map<Long, NobleStatus>> typeToken = new TypeToken<Map<Long, NobleStatus>>() {
                    };
                    Map<Long, NobleStatus> statusMap = BaseResponseExKt.getResponse(response, typeToken);
                    if (statusMap != null) {
                        // The parsed map replaces the previous one wholesale, so entries missing
                        // from this response are no longer returned by getNobleStatus.
                        mNobleStatus = statusMap;
                        for (long uid : statusMap.keySet()) {
                            NobleStatus status = statusMap.get(uid);
                            // For an active entry its map key is written to the user's nobelLevel
                            // together with the expiry; the user is stored again only when the
                            // level differs from the current one.
                            if (status != null && status.active) {
                                User user = AppServices.getInstance().getUserInfoProvider().getUser();
                                if (user != null && user.nobelLevel != uid) {
                                    user.nobelLevel = uid;
                                    user.nobelExpire = status.expiredAt;
                                    AppServices.getInstance().getUserInfoProvider().setUser(user);
                                }
                            }
                        }
                    }
                    // Unlike updateNobleInfo, the callback hears of success even when the body
                    // parses to null.
                    if (callback != null) callback.onSuccess(response);
                })
                .onFailed((code, message) -> {
                    if (callback != null) callback.onFailed(code, message);
                })
                .request();
    }
}
