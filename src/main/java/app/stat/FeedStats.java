/*
 * Builds analytics events for feed posts, clicks, likes, comments and browse time. Each method
 * fills a fresh property map through StatHelper.put and sends it with StatHelper.onEvent under a
 * fixed event name. A null feed or an empty page type is logged at debug level, and no event is
 * sent.
 */
package app.stat;

import android.text.TextUtils;

import analytics2.StatHelper;

import java.util.HashMap;

import qsbk.app.core.model.FeedItem;

/**
 * <p>
 * 统一的feed 和 视频相关的统计埋点
 *</p>
 */
public final class FeedStats {
    private static final String TAG = "FeedStat";

    /**
     * 统计内容发布
     *
     * @param isVideo 是否为视频
     */
    public static void statFeedPost(boolean isVideo) {
        // Maps true to the video label and false to the image-and-text label, then sends the
        // result as content_type through the string overload.
        statFeedPost(isVideo ? "视频" : "图文");
    }

    public static void statFeedPost(String type) {
        HashMap<String, Object> props = new HashMap<>();
        StatHelper.put(props, "content_type", type);
        StatHelper.onEvent("mobile_share_release_click", props);
    }

    /**
     * 统计feed点击
     */
    public static void statFeedClick(FeedItem feed) {
        if (feed == null) {
            StatHelper.d(TAG, "statFeedClick: feed is null, return");
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        // Feed id, author id and author name go under feed_id, share_id and share_name; the like
        // and comment events reuse the same three keys.
        StatHelper.put(props, "feed_id", feed.getIdStr());
        StatHelper.put(props, "share_id", feed.getAuthorIdStr());
        StatHelper.put(props, "share_name", feed.getAuthorName());
        StatHelper.onEvent("mobile_share_detail_click", props);
    }

    /**
     * 统计feed点赞
     */
    public static void statFeedLike(FeedItem feed) {
        if (feed == null) {
            StatHelper.d(TAG, "statFeedLike: feed is null, return");
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        StatHelper.put(props, "feed_id", feed.getIdStr());
        StatHelper.put(props, "share_id", feed.getAuthorIdStr());
        StatHelper.put(props, "share_name", feed.getAuthorName());
        StatHelper.onEvent("mobile_share_like_click", props);
    }

    /**
     * 统计feed评论
     */
    public static void statFeedComment(FeedItem feed, String content) {
        if (feed == null) {
            StatHelper.d(TAG, "statFeedComment: feed is null, return");
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        StatHelper.put(props, "feed_id", feed.getIdStr());
        StatHelper.put(props, "share_id", feed.getAuthorIdStr());
        StatHelper.put(props, "share_name", feed.getAuthorName());
        // The comment text is added under share_content without the null check that the feed
        // argument gets.
        StatHelper.put(props, "share_content", content);
        StatHelper.onEvent("mobile_share_comment_click", props);
    }

    /**
     * 统计feed停留耗时  mobile_share_browser_time
     */
    public static void statFeedVisitDuration(String pageType, float duration) {
        if (TextUtils.isEmpty(pageType)) {
            StatHelper.d(TAG, "statFeedVisitDuration: pageType is null or empty, return");
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        StatHelper.put(props, "page_type", pageType);
        // duration is sent as the float given; no unit conversion happens here.
        StatHelper.put(props, "share_duration", duration);
        StatHelper.onEvent("mobile_share_browser_time", props);
    }
}
