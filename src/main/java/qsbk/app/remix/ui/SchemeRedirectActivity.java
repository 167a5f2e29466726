/*
 * Turns an incoming link into a screen and then closes itself. The link's authority picks the
 * path. Live and audio links open a live room for a logged-in user. Video links open the feed with
 * one video. Main links choose the tab the main screen opens on. Any link that does not match or
 * lacks valid parameters ends at the main entry activity with the chosen tab key, which defaults
 * to HOME's key.
 */
package qsbk.app.remix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.live.LiveActivityHelper;

import app.config.AppServices;
import app.config.RemixLogger;

import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.feed.FeedActivity;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.LaunchConfigHelper;
import app.live.starter.AppNavigator;

public class SchemeRedirectActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default tab key "live", replaced only by a main link's tab parameter.
        String configTab = MainTab.HOME.value();
        Intent arg = getIntent();
        if (arg != null) {
            Uri data = arg.getData();
            if (data != null) {
                RemixLogger.d("live jump " + data);
                String action = data.getAuthority();
                // A live or audio link needs creator_id, source and a logged-in user. Without them
                // it falls through to the main entry. The source must be all digits and is parsed
                // as a long.
                if ("live".equals(action) || "audio".equals(action)) {
                    String creatorId = data.getQueryParameter("creator_id");
                    String source = data.getQueryParameter("source");
                    if (!TextUtils.isEmpty(creatorId)
                            && !TextUtils.isEmpty(source)
                            && TextUtils.isDigitsOnly(source)
                            && AppNavigator.isLogin()) {
                        // When a live room is already open, the link is dropped and no second room
                        // starts, but this activity still finishes.
                        if (!LiveActivityHelper.hasLivingActivity()) {
                            if ("audio".equals(action)) {
                                AppServices.getInstance().getUserInfoProvider().toLive(this, creatorId, Long.parseLong(source), "audio");
                            } else {
                                AppServices.getInstance().getUserInfoProvider().toLive(this, creatorId, Long.parseLong(source));
                            }
                        }
                        finish();
                        return;
                    }
                } else if ("video".equals(action)) {
                    String videoId = data.getQueryParameter("video_id");
                    if (!TextUtils.isEmpty(videoId) && TextUtils.isDigitsOnly(videoId)) {
                        // Runs only for a non-empty, all-digit id. For example, video_id=123
                        // builds a Video for id 123, which is passed as the "article" extra.
                        Video video = Video.generate(Long.parseLong(videoId));
                        Intent intent = new Intent(this, FeedActivity.class);
                        intent.putExtra("article", video);
                        startActivity(intent);
                        finish();
                        return;
                    }
                } else if ("main".equalsIgnoreCase(action)) {
                    // If the link has no tab parameter, null replaces the default and is sent as
                    // the tab extra.
                    configTab = data.getQueryParameter("tab");
                }
            }
        }
        Intent intent = new Intent();
        // The main entry class is chosen at run time by LaunchConfigHelper rather than fixed here.
        intent.setClass(this, LaunchConfigHelper.getMainEntryClass(this));
        intent.putExtra("tab", configTab);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the click tracker first, then to normal dispatch.
        ClickTracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
