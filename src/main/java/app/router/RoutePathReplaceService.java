/*
 * Rewrites incoming route URIs before ARouter resolves them, so that several shortcut paths reach
 * a small set of real pages. Each shortcut maps to a target path plus a query flag that tells the
 * target what to open. Matching uses a path prefix, in a fixed order. buildUpon keeps the original
 * query and fragment, so the new parameters are added after any that were already there. String
 * paths are passed through unchanged.
 */
package app.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import app.config.RemixLogger;

import util.StringUtil2;

@Route(path = "/mremix/service/path/replace")
public class RoutePathReplaceService implements PathReplaceService {
    @Override
    public Uri forUri(Uri uri) {
        String path;
        // A null URI or a URI with no path is returned as it came in.
        if (uri != null && (path = uri.getPath()) != null) {
            Uri.Builder builder = uri.buildUpon();
            // Example: "/user/fans?id=5" becomes "/user/list?id=5&type=fans", because path() swaps
            // only the path and appendQueryParameter adds to the existing query.
            if (path.startsWith("/user/following")) {
                builder.path("/user/list").appendQueryParameter("type", "follow");
            } else if (path.startsWith("/user/fans")) {
                builder.path("/user/list").appendQueryParameter("type", "fans");
            } else if (path.startsWith("/message/like")) {
                builder.path("/message/reward").appendQueryParameter("from", "article_vote");
            } else if (path.startsWith("/message/follow")) {
                builder.path("/message/reward").appendQueryParameter("from", "user_follow");
            } else if (path.startsWith("/message/reward")) {
                builder.appendQueryParameter("from", "article_reward");
            } else if (path.startsWith("/live/draw/box")) {
                builder.path("/live/detail").appendQueryParameter("next", "drawBox");
            } else if (path.startsWith("/live/gift/wall")) {
                builder.path("/live/detail").appendQueryParameter("next", "giftlist");
            } else if (path.startsWith("/live/share")) {
                builder.path("/live/detail").appendQueryParameter("next", "share");
            } else if (path.startsWith("/live/follow")) {
                builder.path("/live/detail").appendQueryParameter("next", "follow");
            } else if (path.startsWith("/live/mining")) {
                builder.path("/live/detail").appendQueryParameter("next", "mining");
            } else if (path.startsWith("/live/crystal")) {
                builder.path("/live/detail").appendQueryParameter("next", "crystal");
            } else if (path.startsWith("/live/web/full")) {
                builder.path("/live/detail").appendQueryParameter("next", "trans_web");
            } else if (path.startsWith("/live/web")) {
                builder.path("/live/detail").appendQueryParameter("next", "web");
            } else if (path.startsWith("/live/hot/detail")) {
                builder.path("/live/detail");
                // pos defaults to "1" only when the caller gave none or gave an empty value; an
                // existing non-empty pos is kept as it is.
                if (StringUtil2.isEmpty(uri.getQueryParameter("pos"))) {
                    builder.appendQueryParameter("pos", "1");
                }
            } else if (path.startsWith("/live/miaozai_gohome")) {
                builder.path("/live/detail").appendQueryParameter("next", "miaozai");
            } else if (path.startsWith("/live/hot/gift_wall")) {
                // Like /live/hot/detail, but it also asks the room to open the gift list in
                // checked-only mode.
                builder.path("/live/detail");
                if (StringUtil2.isEmpty(uri.getQueryParameter("pos"))) {
                    builder.appendQueryParameter("pos", "1");
                }
                builder.appendQueryParameter("next", "giftlist_only_checked");
                String url = uri.getQueryParameter("url");
                // A non-empty url query value is appended again to the rebuilt query.
                if (!StringUtil2.isEmpty(url)) {
                    builder.appendQueryParameter("url", url);
                }
            } else if (path.startsWith("/im/list")) {
                builder.path("/home/tab").appendQueryParameter("tab", "message");
            } else {
                // Paths that match no prefix keep their original URI object, unchanged.
                return uri;
            }
            uri = builder.build();
        }
        return uri;
    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public void init(Context context) {
        RemixLogger.d("ARouter::", "ARouter init path replace service over");
    }
}
