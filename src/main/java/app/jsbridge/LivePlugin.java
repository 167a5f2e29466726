/*
 * Lets a web page open a live room by user id, source and platform id. The open_live and
 * open_audio actions read the same three arguments and call the same toLive method. The only
 * difference is the last argument: an empty string for open_live and "audio" for open_audio. Any
 * other action name does nothing, and the callback is never used.
 */
package app.jsbridge;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppServices;

import app.web.plugin.JsPlugin;

import qsbk.app.core.web.plugin.Callback;

/**
 * JsPlugin，主要实现js调用原生的方法 用于开启直播进入房间或音频
 */
public class LivePlugin extends JsPlugin {

    public static final String MODEL = "live";
    private static final String ACTION_OPEN_LIVE = "open_live";
    private static final String ACTION_OPEN_AUDIO = "open_audio";

    @Override
    public void exec(String action, JSONObject args, Callback callback) throws JSONException {
        if (ACTION_OPEN_LIVE.equals(action)) {
            Activity activity = mContext.getCurActivity();
            // Without a current activity or an arguments object there is nothing to open, so the
            // call returns silently.
            if (activity == null || args == null) {
                return;
            }
            try {
                // getString and getLong throw JSONException when a key is missing or cannot be
                // converted; the catch below swallows it after printing it, so the page gets no
                // reply.
                String uid = args.getString("uid");
                long liveSource = args.getLong("source");
                String platId = args.getString("platform_id");
                AppServices.getInstance().getUserInfoProvider().toLive(activity, uid, platId, liveSource, "");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else if (ACTION_OPEN_AUDIO.equals(action)) {
            Activity activity = mContext.getCurActivity();
            if (activity == null || args == null) {
                return;
            }
            try {
                String uid = args.getString("uid");
                long liveSource = args.getLong("source");
                String platId = args.getString("platform_id");
                // Same as open_live except for the mode argument "audio".
                AppServices.getInstance().getUserInfoProvider().toLive(activity, uid, platId, liveSource, "audio");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

}
