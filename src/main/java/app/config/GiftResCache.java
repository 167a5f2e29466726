/*
 * Tracks where downloaded gift resources live on disk, keyed by a tag string joined with an id,
 * and groups those keys by the resource URL they come from. mGiftMd5Cache maps a URL to every key
 * that asked for it, and mGiftTagPathCache maps a key to its local path; both live only in memory.
 * isGiftResDownloaded(url, tag, id) registers a key under its URL and borrows a path already known
 * for a sibling key. setGiftResDownloaded gives a finished path to every key under that URL, and
 * removeDownloadingGiftRes drops the grouping. Creating the singleton can also clear prefixed
 * entries from AccountStore.
 */
package app.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftResCache {
    private static GiftResCache mInstance;
    /**
     * URL to the keys (tag + id) that requested it; two or more entries are read as a download in
     * progress.
     */
    private final ConcurrentHashMap<String, List<String>> mGiftMd5Cache;
    /**
     * Key (tag + id) to local file path; every path lookup in this class reads only this map.
     */
    private final ConcurrentHashMap<String, String> mGiftTagPathCache;

    private GiftResCache() {
        mGiftMd5Cache = new ConcurrentHashMap<>();
        mGiftTagPathCache = new ConcurrentHashMap<>();

        // Only when the "express_1" key is present, every AccountStore entry whose key starts with
        // one of the listed prefixes is removed.
        if (AccountStore.INSTANCE.containsKey("express_1")) {
            Map<String, ?> caches = AccountStore.INSTANCE.getAll();
            if (caches != null) {
                for (String key : caches.keySet()) {
                    if (key.startsWith("giftId_")
                            || key.startsWith("videoGiftId_")
                            || key.startsWith("alphaVideoId_")
                            || key.startsWith("videoAlphaVideoId_")
                            || key.startsWith("marketId_") || key.startsWith("enter_")
                            || key.startsWith("scene_") || key.startsWith("combo_")
                            || key.startsWith("express_")) {
                        AccountStore.INSTANCE.removeValue(key);
                    }
                }
            }
        }
    }

    public static GiftResCache instance() {
        if (mInstance == null) {
            synchronized (GiftResCache.class) {
                if (mInstance == null) {
                    mInstance = new GiftResCache();
                }
            }
        }
        return mInstance;
    }

    public String getGiftResPath(String tag, Object id) {
        return getGiftResPath(tag + id);
    }

    public boolean isGiftResDownloaded(String url, String tag, Object id) {
        List<String> dependList = mGiftMd5Cache.get(url);
        if (dependList == null) {
            dependList = new ArrayList<>();
        }
        // Keys come from plain string concatenation, so tag "giftId_" with id 12 gives
        // "giftId_12". When that key has no path, the first sibling key under the same URL that
        // has one lends its path, which is copied to this key.
        boolean isExitFile = isGiftResDownloaded(tag + id);
        if (!isExitFile && !dependList.isEmpty()) {
            for (String dependUrl : dependList) {
                String path = getGiftResPath(dependUrl);
                if (!TextUtils.isEmpty(path)) {
                    isExitFile = true;
                    mGiftTagPathCache.put(tag + id, path);
                    break;
                }
            }

        }
        // The key is added once per URL whether or not a file was found, which lets
        // isGiftResDownloading see a second requester and lets setGiftResDownloaded fill in this
        // key's path later.
        if (!dependList.contains(tag + id)) {
            dependList.add(tag + id);
        }
        mGiftMd5Cache.put(url, dependList);
        return isExitFile;
    }

    /**
     * 判断当前的礼物资源，是否下载中
     */
    public boolean isGiftResDownloading(String url) {
        List<String> depends = mGiftMd5Cache.get(url);
        // A URL counts as downloading once two or more distinct keys are registered for it; a
        // single key or an unknown URL gives false.
        return depends != null && depends.size() > 1;
    }

    public void removeDownloadingGiftRes(String url) {
        mGiftMd5Cache.remove(url);
    }

    public void setGiftResDownloaded(String url, String giftTag, Object id, String path) {
        String newTag = giftTag + id;
        List<String> dependList = mGiftMd5Cache.get(url);
        if (dependList == null) {
            dependList = new CopyOnWriteArrayList<>();
        }
        if (!dependList.contains(newTag)) {
            dependList.add(newTag);
        }
        mGiftMd5Cache.put(url, dependList);

        // Every key registered under the URL, including ones added earlier by isGiftResDownloaded,
        // receives the same path, so later lookups for any of them succeed.
        for (String deptag : dependList) {
            mGiftTagPathCache.put(deptag, path);
        }
    }

    public String getGiftResPath(String tag) {
        return mGiftTagPathCache.get(tag);
    }

    public boolean isGiftResDownloaded(String tag) {
        return !TextUtils.isEmpty(getGiftResPath(tag));
    }

    public boolean isGiftResDownloaded(String tag, Object id) {
        return !TextUtils.isEmpty(getGiftResPath(tag, id));
    }
}
