/*
 * Supplies the dynamic images and texts that VAP mix resources request by tag. Each fetch asks the
 * subclass for a FetchItem snapshot through getFetchItem and matches the resource tag in bracketed
 * or bare form. It then answers through the callback, with null when there is no item or no match.
 * Avatars are loaded asynchronously through the app image provider, while texts are answered at
 * once. releaseResource recycles the bitmaps the player hands back. FetchItem is a flat holder
 * built from a live message or from a user and an anchor.
 */
package qsbk.app.live.widget.vap;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;

import java.util.List;

import app.config.AppServices;
import app.config.RemixLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import account.FrescoImageLoader;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveMessage;

public abstract class VapFetchResource implements IFetchResource {
    private final String TAG = "VapFetchResource";

    @Override
    public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
        final String tag = resource.getTag();
        RemixLogger.d(TAG, "fetchImage " + tag);
        // Called on every fetch, so each tag sees the subclass state at that moment; the result
        // may be null.
        FetchItem item = getFetchItem();
        String url = null;

        // Each tag is accepted in both "[imgUser]" and "imgUser" form. If the item is null or the
        // tag matches neither name, url stays null and the else branch answers null.
        if (TextUtils.equals(tag, "[imgUser]") || TextUtils.equals(tag, "imgUser")) {
            if (item != null) {
                url = item.getUserAvatar();
            }
        } else if (TextUtils.equals(tag, "[imgAnchor]") || TextUtils.equals(tag, "imgAnchor")) {
            if (item != null) {
                url = item.getAnchorAvatar();
            }
        }

        // The callback is answered on every path: with the loaded bitmap, with null on failure, or
        // with null at once when there is no URL.
        if (!TextUtils.isEmpty(url)) {
            AppServices.getInstance().getImageProvider().getCacheBitmap(AppServices.getInstance().getAppContext(), url, new FrescoImageLoader.BitmapCallback() {
                @Override
                public void call(Bitmap bitmap) {
                    // The loaded bitmap may itself be null, as the log line records.
                    result.invoke(bitmap);
                    RemixLogger.d(TAG, "fetchImage success " + tag + " -> bitmap " + (bitmap != null));
                }

                @Override
                public void fail() {
                    result.invoke(null);
                    RemixLogger.d(TAG, "fetchImage fail " + tag);
                }
            });
        } else {
            result.invoke(null);
            RemixLogger.d(TAG, "fetchImage error: not match " + tag);
        }
    }

    @Override
    public void fetchText(Resource resource, Function1<? super String, Unit> result) {
        String tag = resource.getTag();
        RemixLogger.d(TAG, "fetchText " + tag);
        FetchItem item = getFetchItem();
        // A null item answers every text tag with null.
        if (item != null) {
            if (TextUtils.equals(tag, "[textUser]") || TextUtils.equals(tag, "textUser")) {
                result.invoke(item.getUserName());
            } else if (TextUtils.equals(tag, "[textAnchor]") || TextUtils.equals(tag, "textAnchor")) {
                result.invoke(item.getAnchorName());
            } else if (TextUtils.equals(tag, "[content]") || TextUtils.equals(tag, "content")) {
                result.invoke(item.getContent());
            } else if (TextUtils.equals(tag, "[textFamily]") || TextUtils.equals(tag, "textFamily")) {
                // The "textFamily" tag is filled from the badge stored in FetchItem.textFamily.
                result.invoke(item.getMessageBadge());
            } else if (TextUtils.equals(tag, "[levelUser]") || TextUtils.equals(tag, "levelUser")) {
                // The level is an int, so a missing level shows as "LV.0".
                result.invoke("LV." + item.getUserLevel());
            } else {
                // Tags not matched exactly are tried by prefix. "textUserLevelContent" is tested
                // before "textUserLevel" because it also starts with that prefix. For example,
                // "textUserLevelContent2" with level 5 gives "LV.5 name content", while
                // "textUserLevel2" gives "LV.5 name". A null name or content is joined as the text
                // "null".
                if (tag.startsWith("textUserContent")) {
                    result.invoke(item.getUserName() + " " + item.getContent());
                } else if (tag.startsWith("textUserLevelContent")) {
                    result.invoke("LV." + item.getUserLevel() + " " + item.getUserName() + " " + item.getContent());
                } else if (tag.startsWith("textUserLevel")) {
                    result.invoke("LV." + item.getUserLevel() + " " + item.getUserName());
                } else {
                    result.invoke(null);
                }
            }
        } else {
            result.invoke(null);
        }
    }

    @Override
    public void releaseResource(List<Resource> resources) {
        RemixLogger.d(TAG, "releaseResource " + resources);
        // Every non-null bitmap in the list is recycled, so none of them may be drawn after this
        // call. The list itself must be non-null.
        for (Resource resource : resources) {
            Bitmap bitmap = resource.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Nullable
    public abstract FetchItem getFetchItem();

    /**
     * Plain mutable holder; the public fields can be set directly or through the convert
     * factories.
     */
    public static class FetchItem {
        public String userName;
        public String userAvatar;
        public String content;

        public int userLevel;
        public String textFamily;

        public String anchorName;
        public String anchorAvatar;

        /**
         * Leaves both anchor fields null.
         */
        public FetchItem(String userName, String userAvatar, String content, int userLevel, String textFamily) {
            this.userName = userName;
            this.userAvatar = userAvatar;
            this.content = content;
            this.userLevel = userLevel;
            this.textFamily = textFamily;
        }

        public FetchItem() {
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getMessageBadge() {
            return textFamily;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getAnchorAvatar() {
            return anchorAvatar;
        }

        /**
         * Each source is null-checked on its own. With both null, every string is null and the
         * level is 0. PkVapAnimView passes its current message here with the message's gift user
         * as the anchor.
         */
        public static FetchItem convert(LiveMessage item, User anchor) {
            FetchItem fetchItem = new FetchItem();
            if (item != null) {
                fetchItem.userName = item.getUserName();
                fetchItem.userAvatar = item.getUserAvatar();
                fetchItem.content = item.getContent();
                fetchItem.userLevel = item.getUserLevel();
                fetchItem.textFamily = item.getMessageBadge();
            }
            if (anchor != null) {
                fetchItem.anchorName = anchor.getName();
                fetchItem.anchorAvatar = anchor.getAvatar();
            }
            return fetchItem;
        }

        /**
         * Content is set even when user is null, so a text-only item can still fill the "content"
         * tag.
         */
        public static FetchItem convert(User user, User anchor, String content) {
            FetchItem fetchItem = new FetchItem();
            if (user != null) {
                fetchItem.userName = user.getName();
                fetchItem.userAvatar = user.getAvatar();
                fetchItem.userLevel = user.level;
                fetchItem.textFamily = user.badge;
            }
            if (anchor != null) {
                fetchItem.anchorName = anchor.getName();
                fetchItem.anchorAvatar = anchor.getAvatar();
            }
            fetchItem.content = content;
            return fetchItem;
        }
    }
}
