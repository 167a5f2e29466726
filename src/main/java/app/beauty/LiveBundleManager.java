/*
 * Caches two lists of live bundle items, stickers and punish items, which one network request
 * fetches together and ItemsCallback hands to callers. A getter returns the cached list at once
 * when it is present; otherwise it starts a load that fills both caches from the same response and
 * calls back only with the list that was asked for. preload fills the caches without any callback,
 * and clear drops both so the next getter fetches again.
 */
package app.beauty;

import android.text.TextUtils;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.stream.model.LiveBundleData;

//管理live资源bundle的参数
public class LiveBundleManager {

    public interface ItemsCallback {
        void onGetItems(List<LiveBundleData> items);
    }

    private List<LiveBundleData> mStickerItems;
    private List<LiveBundleData> mPunishItems;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static LiveBundleManager INSTANCE = null;
    private LiveBundleManager() {
    }
    public static LiveBundleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LiveBundleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveBundleManager();
                }
            }
        }
        return INSTANCE;
    }

    private void loadData(String type, ItemsCallback callback) {

        RequestBuilder builder = RequestBuilder.get("https://api.live.example/v1/anchorbeauty/beautyconf");
        // The request is marked silent when no callback is waiting, as with preload.
        builder.tag("live_stickers")
                .isSilent(callback == null)
                .onSuccessCallback(response -> {
                    // Both lists are parsed from every successful response, whatever type was
                    // asked for, so one load fills both caches: the data key holds stickers and
                    // the punish key holds punish items.
                    mStickerItems = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<LiveBundleData>>() {});
                    if(callback != null && TextUtils.equals(type, "stickers")) {
                        callback.onGetItems(mStickerItems);
                    }

                    mPunishItems = BaseResponseExKt.getListResponse(response, "punish", new TypeToken<List<LiveBundleData>>() {});
                    if(callback != null && TextUtils.equals(type, "punish")) {
                        callback.onGetItems(mPunishItems);
                    }
                })
                .request();
    }

    /**
     * Empties each list before dropping it, so a list already handed to a callback is emptied too.
     */
    public void clear() {
        if (mStickerItems != null) {
            mStickerItems.clear();
            mStickerItems = null;
        }

        if (mPunishItems != null) {
            mPunishItems.clear();
            mPunishItems = null;
        }

    }

    public void getPunishItems(ItemsCallback callback) {
        if (mPunishItems != null) {
            if(callback != null) {
                callback.onGetItems(mPunishItems);
            }
        } else {
            loadData("punish", callback);
        }
    }

    public void getStickerItems(ItemsCallback callback) {
        if (mStickerItems != null) {
            if(callback != null) {
                callback.onGetItems(mStickerItems);
            }
        } else {
            loadData("stickers", callback);
        }
    }

    public void preload() {
        loadData(null, null);
    }
}
