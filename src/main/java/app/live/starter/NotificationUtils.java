/*
 * Posts Android status-bar notifications for push messages and progress tasks, and turns a push
 * payload into the Intent that a notification tap launches. showNotification first gets that
 * Intent from getRedirectIntent, then picks a notification id from the push type. On Android O and
 * later it registers a channel, and it posts through the inherited getNotificationManager.
 * getRedirectIntent uses the payload's redirect_uri when present, otherwise builds a
 * path-and-query Uri from type and redirect_type; adolescent mode replaces either result before it
 * is wrapped in an Intent for SplashActivity. The static system-notice counter is shared state:
 * showNotification advances it and cancelCommonNotification sweeps the ids it has issued.
 */
package app.live.starter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.NotificationHelper;
import app.config.RemixLogger;

import analytics2.StatReporter;

import org.json.JSONObject;

import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.SplashActivity;

/**
 * One instance per process, created lazily on first call to instance().
 */
public class NotificationUtils extends NotificationHelper {

    private static NotificationUtils mInstance;
    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating one.
     */
    public static NotificationUtils instance() {
        if (mInstance == null) {
            synchronized (NotificationUtils.class) {
                if(mInstance == null) {
                    mInstance = new NotificationUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * A counter rather than a constant: each system notice raises it before use, skipping the
     * market id, so the ids issued are 102, 103, 104 and so on. cancelCommonNotification uses its
     * current value as the upper bound of its sweep.
     */
    private static int NOTIFY_ID_SYSTEM_NOTICE = 100;
    private static int NOTIFY_ID_MARKET = 101;
    /**
     * Fixed id for 1v1 pushes, so a newer 1v1 notification replaces the previous one.
     */
    private static int NOTIFY_ID_OVO = 20000;
    private static final int NOTIFY_ID_COMMON = 1;
    private static final int NOTIFY_ID_EDIT_RECOMMEND = 2;
    private static final int NOTIFY_ID_SYSTEM_LOGOUT = 3;
    private static final int NOTIFY_ID_DAILY_RECOMMEND = 4;

    /**
     * Public ids that other classes can pass to cancelNotification to remove the update or upload
     * progress notifications.
     */
    public static final int NOTIFY_ID_APP_UPDATE = 0;
    public static final int NOTIFY_ID_VIDEO_UPLOAD = 5;
    public static final int NOTIFY_ID_FAMILY_NOTICE = 6;

    /**
     * Values of redirect_type matched in getRedirectIntent; upload_progress, update_progress,
     * live_store and 1v1 below are also compared with the push type in showNotification to pick an
     * id.
     */
    public static final String REDIRECT_TYPE_VIDEO = "video";
    public static final String REDIRECT_TYPE_LIVE = "live";
    public static final String REDIRECT_TYPE_AUDIO = "audio";
    public static final String REDIRECT_TYPE_WEB = "web";
    public static final String REDIRECT_TYPE_CHARGE = "charge";
    public static final String REDIRECT_TYPE_INVITE_PAGE = "invite_page";
    public static final String REDIRECT_TYPE_SHARE = "share";
    public static final String REDIRECT_TYPE_BAG = "bag";
    public static final String REDIRECT_TYPE_WITHDRAW_RECORD = "wd_rec";
    public static final String REDIRECT_TYPE_NOBLE = "noble";
    public static final String REDIRECT_TYPE_GUARD = "guard";
    public static final String REDIRECT_TYPE_FAMILY_LIST = "family_list";

    public static final String REDIRECT_TYPE_UPLOAD_PROGRESS = "upload_progress";
    public static final String REDIRECT_TYPE_UPDATE_PROGRESS = "update_progress";
    public static final String REDIRECT_TYPE_MARKET = "live_store";
    public static final String REDIRECT_TYPE_MSGCENTER = "msgcenter";
    public static final String REDIRECT_TYPE_OVO = "1v1";
    public static final String REDIRECT_TYPE_OVO_ANCHOR = "1v1_mc";
    public static final String REDIRECT_TYPE_OVO_ANCHOR_SYSTEM = "sys1v1_mc";
    public static final String REDIRECT_TYPE_MOBILE_PHONE = "upload_fail_bind";
    public static final String REDIRECT_TYPE_IM = "im";


    /**
     * Push type strings; getRedirectIntent reads them from the payload's "type" key, falling back
     * to the pushType argument.
     */
    public static final String PUSH_TYPE_SYSTEM_NOTICE = "system_notice";
    public static final String PUSH_TYPE_SYSTEM_LOGOUT = "system_logout";
    public static final String PUSH_TYPE_EDIT_RECOMMEND = "system_index_recommend";
    public static final String PUSH_TYPE_DAILY_RECOMMEND = "daily_recommend";
    public static final String PUSH_TYPE_COMMUNITY_REPLY = "community_reply";
    public static final String PUSH_TYPE_ARTICLE_VOTE = "article_vote";
    public static final String PUSH_TYPE_COMMENT_VOTE = "comment_vote";
    public static final String PUSH_TYPE_ARTICLE_REPLY = "article_reply";
    public static final String PUSH_TYPE_USER_FOLLOW = "user_follow";
    public static final String PUSH_TYPE_FOLLOW_LIVE = "follow_live";
    public static final String PUSH_TYPE_FOLLOW_VIDEO = "follow_video";
    public static final String PUSH_TYPE_FAMILY_NOTICE = "family_notice";
    public static final String PUSH_TYPE_ARTICLE_REWARD = "article_reward";
    public static final String PUSH_TYPE_PUBLIC_FEED_LIKE = "community_vote";


    public void cancelCommonNotification() {
        RemixLogger.d("NotificationUtils", "cancel common notification");
        cancelNotification(NOTIFY_ID_COMMON);
        // Runs only once at least one system notice was shown; cancels ids from 100 up to and
        // including the current counter value, except the market id.
        if(NOTIFY_ID_SYSTEM_NOTICE > 100) {
            // Example: after three system notices the counter is 104, so ids 100, 102, 103 and 104
            // are cancelled and 101 is left alone.
            for(int i = 100; i <= NOTIFY_ID_SYSTEM_NOTICE; i++) {
                if(i != NOTIFY_ID_MARKET) cancelNotification(i);
            }
        }
    }

    public void cancelLogoutNotification() {
        cancelNotification(NOTIFY_ID_SYSTEM_LOGOUT);
    }

    /**
     * Passing progress -1 selects a plain notification on the default channel, with sound and
     * vibration.
     */
    public void showNotification(Context c, String pushType, String title, String content, long time, JSONObject data) {
        showNotification(c, pushType, title, content, -1, time, data);
    }

    /**
     * @param progress -1 为没有进度条的通知，其它值为显示进度，0-100 为正常进度
     */
    public void showNotification(Context c, String pushType, String title, String content, int progress, long time, JSONObject data) {
        // The Intent is built before the id is chosen because follow pushes read their id back
        // from this Intent's Uri query.
        Intent intent = getRedirectIntent(c, pushType, data);

        // Held as a long so parsed user or video ids and millisecond timestamps fit; every use
        // casts it to int, which keeps only the low 32 bits.
        long notifyId = NOTIFY_ID_COMMON;
        // A null, empty or unrecognised push type keeps the common id 1, so such notifications
        // replace one another.
        if(!TextUtils.isEmpty(pushType)) {
            if(PUSH_TYPE_DAILY_RECOMMEND.equals(pushType)) {
                notifyId = NOTIFY_ID_DAILY_RECOMMEND;
            } else if(PUSH_TYPE_EDIT_RECOMMEND.equals(pushType)) {
                notifyId = NOTIFY_ID_EDIT_RECOMMEND;
            } else if(PUSH_TYPE_SYSTEM_LOGOUT.equals(pushType)) {
                notifyId = NOTIFY_ID_SYSTEM_LOGOUT;
            } else if(PUSH_TYPE_FOLLOW_LIVE.equals(pushType)){
                // One notification per followed user. Any failure falls back to the current time,
                // giving a fresh id: a missing Uri, a redirect_uri without userId, or adolescent
                // mode's /user/adolescent, where parseLong(null) throws.
                try {
                    String userId = intent.getData().getQueryParameter("userId");
                    notifyId = Long.parseLong(userId);
                } catch (Throwable e) {
                    notifyId = System.currentTimeMillis();
                }
            } else if(PUSH_TYPE_FOLLOW_VIDEO.equals(pushType)) {
                // Same scheme as follow_live, keyed by video id, so a second push for the same
                // video replaces the first.
                try {
                    String videoId = intent.getData().getQueryParameter("videoId");
                    notifyId = Long.parseLong(videoId);
                } catch (Throwable e) {
                    notifyId = System.currentTimeMillis();
                }
            } else if(PUSH_TYPE_FAMILY_NOTICE.equals(pushType)) {
                notifyId = NOTIFY_ID_FAMILY_NOTICE;
            } else if(PUSH_TYPE_SYSTEM_NOTICE.equals(pushType)) {
                // Pre-increment, skipping the market id: the first system notice gets 102, the next 103.
                if(NOTIFY_ID_SYSTEM_NOTICE + 1 == NOTIFY_ID_MARKET) {
                    NOTIFY_ID_SYSTEM_NOTICE++;
                }
                notifyId = ++NOTIFY_ID_SYSTEM_NOTICE;
            } else if("share".equals(pushType)) {
                // A timestamp id, so each share notification stands on its own instead of
                // replacing an earlier one.
                notifyId = System.currentTimeMillis();
            } else if(REDIRECT_TYPE_UPLOAD_PROGRESS.equals(pushType)) {
                notifyId = NOTIFY_ID_VIDEO_UPLOAD;
            } else if(REDIRECT_TYPE_UPDATE_PROGRESS.equals(pushType)) {
                notifyId = NOTIFY_ID_APP_UPDATE;
            } else if(REDIRECT_TYPE_MARKET.equals(pushType)) {
                notifyId = NOTIFY_ID_MARKET;
            } else if(REDIRECT_TYPE_OVO.equals(pushType)) {
                notifyId = NOTIFY_ID_OVO;
            }
        }
        NotificationManager nm = getNotificationManager();
        // Progress notifications go to their own channel, so that channel can be created at
        // minimum importance and the rest at default importance.
        String channelId = progress != -1 ? "channel_progress" : "channel_001";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = progress != -1 ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists is allowed by the platform, so doing it
            // on every call is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, "Remix", importance);
            nm.createNotificationChannel(channel);
        }
        // Using the notification id as request code keeps the PendingIntents of different
        // notifications apart; FLAG_UPDATE_CURRENT makes a repeat for the same id and matching
        // Intent reuse the existing PendingIntent with the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, (int)notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(time);
        // On Android 5.0 and 5.1 the small icon comes from the application's own icon; all other
        // versions use the launcher mipmap.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder.setSmallIcon(c.getApplicationInfo().icon);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setAutoCancel(true);//在点击时清除
        builder.setTicker(title);//显示在状态栏上的文字

        builder.setChannelId(channelId);//8.0以后必需

        // A determinate bar out of 100, so progress is expected in 0 to 100.
        if(progress != -1) {
            builder.setProgress(100, progress, false); // 设置进度条
            builder.setOngoing(true);//常驻通知栏
            builder.setSound(null);//禁止声音
        }
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        // These are set on the built Notification: plain ones get the default sound and vibration,
        // and progress ones also get FLAG_NO_CLEAR so the user cannot dismiss them.
        if(progress == -1) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }

        // Posting with an id that is already shown replaces that notification, which is how
        // progress updates and the fixed-id types refresh in place.
        nm.notify((int)notifyId, notification);

        RemixLogger.d("NotificationUtils", "show notification " + title + " -> " + notifyId);
    }

    /**
     * Static so it can be called without the singleton. A null payload is replaced by an empty
     * object, so every later opt lookup returns its default instead of failing.
     */
    public static Intent getRedirectIntent(Context c, String pushType, JSONObject data) {

        if(data == null) {
            data = new JSONObject();
        }

        // optString gives "" for a missing key, which the emptiness check turns into "build the
        // Uri from the other fields".
        String uri = data.optString("redirect_uri");
        Uri parsedUri = null;
        if(!TextUtils.isEmpty(uri)) {
            // If parsing throws, parsedUri stays null and the Uri is built from type and
            // redirect_type instead.
            try {
                parsedUri = Uri.parse(uri);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if(parsedUri == null) {
            String redirectType, redirectId, type;
            JSONObject redirectStat;
            // A "type" key in the payload overrides pushType; pushType is used only when the key
            // is absent.
            type = data.optString("type", pushType);
            redirectId = data.optString("redirect_id");
            redirectType = data.optString("redirect_type");//跳转类型
            redirectStat = data.optJSONObject("redirect_stat");

            Uri.Builder builder = new Uri.Builder();
            // Branch order matters: the type checks for daily_recommend, follow_live,
            // family_notice, article_reply and share run before any redirect_type check, so a
            // matching type ignores redirect_type.
            if(PUSH_TYPE_DAILY_RECOMMEND.equals(type)){//观看视频
                builder.path("/video/detail")
                        .appendQueryParameter("from", "\u901a\u77e5")
                        .appendQueryParameter("videoId", redirectId);
            } else if(PUSH_TYPE_FOLLOW_LIVE.equals(type)){//关注推送
                // Follow pushes with any other redirect type open audio detail as well, but
                // without recording a stat event.
                if(REDIRECT_TYPE_LIVE.equals(redirectType)) {
                    StatReporter.onEvent("push_follow_live", "receive", redirectId);
                    builder.path("/live/detail");
                } else if(REDIRECT_TYPE_AUDIO.equals(redirectType)) {
                    StatReporter.onEvent("push_follow_audio", "receive", redirectId);
                    builder.path("/audio/detail");
                } else {
                    builder.path("/audio/detail");
                }
                builder.appendQueryParameter("from", "3")
                        .appendQueryParameter("userId", redirectId)
                        .appendQueryParameter("state_source", "pushopen");
            } else if(PUSH_TYPE_FAMILY_NOTICE.equals(type)){ //家族通知消息
                if (REDIRECT_TYPE_FAMILY_LIST.equals(redirectType)) {
                    builder.path("/live/message/family");
                }
            } else if(PUSH_TYPE_ARTICLE_REPLY.equals(type)) { //@回复
                // When MESSAGE has an index other than -1, the home screen opens on the message
                // tab; otherwise the standalone message center opens.
                if(MainTab.MESSAGE.index() != -1)
                    builder.path("/home/tab").appendQueryParameter("tab", "message");
                else
                    builder.path("/message/center");
            } else if("share".equals(type)) {
                // The share payload carries a Video object under "video", not a JSON value; when
                // it is absent the videoId sent is "0".
                Video video = (Video)data.opt("video");
                String from = data.optString("from");
                String path = data.optString("path");
                builder.path("/video/detail")
                        .appendQueryParameter("videoId", video != null ? ("" + video.id) : "0")
                        .appendQueryParameter("from", from)
                        .appendQueryParameter("path", path);
            } else if(REDIRECT_TYPE_VIDEO.equals(redirectType)) {
                builder.path("/video/detail").appendQueryParameter("videoId", redirectId);
            } else if(REDIRECT_TYPE_MOBILE_PHONE.equals(type)) {
                builder.path("/user/mobile/bind");
            } else if (REDIRECT_TYPE_MARKET.equals(type)) { //商城
                builder.path("/live/store");
            } else if(REDIRECT_TYPE_MSGCENTER.equalsIgnoreCase(redirectType)) {
                if(MainTab.MESSAGE.index() != -1)
                    builder.path("/home/tab").appendQueryParameter("tab", "message");
                else
                    builder.path("/message/center");
            } else if(REDIRECT_TYPE_OVO_ANCHOR.equalsIgnoreCase(redirectType)) {
                builder.path("/ovo/detail")
                        .appendQueryParameter("id", redirectId);
            } else if(REDIRECT_TYPE_OVO_ANCHOR_SYSTEM.equalsIgnoreCase(redirectType)) {
                // redirect_stat is optional; without it mate_situation is sent as an empty string.
                String mateSituation = redirectStat != null ? redirectStat.optString("mate_situation") : "";
                builder.path("/ovo/match")
                        .appendQueryParameter("fake_call_room_id", redirectId)
                        .appendQueryParameter("mate_situation", mateSituation)
                        .appendQueryParameter("fake_call", "1");
            } else if(REDIRECT_TYPE_OVO.equalsIgnoreCase(redirectType)) {
                builder.path("/ovo/new")
                        .appendQueryParameter("from", "\u901a\u77e5");
            } else if(REDIRECT_TYPE_CHARGE.equalsIgnoreCase(redirectType)) {
                builder.path("/pay/recharge");
            } else if(REDIRECT_TYPE_WEB.equalsIgnoreCase(redirectType)) {
                builder.path("/web/common").appendQueryParameter("url", redirectId);
            } else if(REDIRECT_TYPE_INVITE_PAGE.equals(redirectType)) {
                builder.path("/web/common").appendQueryParameter("url", "https://api.app.example/v1/user/invitepage");
            } else if(REDIRECT_TYPE_BAG.equals(redirectType)) {
                builder.path("/live/bag");
            } else if(REDIRECT_TYPE_WITHDRAW_RECORD.equals(redirectType)) {
                builder.path("/pay/withdraw/record");
            } else if(REDIRECT_TYPE_NOBLE.equals(redirectType)) {
                builder.path("/live/noble").appendQueryParameter("level", redirectId);
            } else if(REDIRECT_TYPE_GUARD.equals(redirectType)) {
                builder.path("/live/guard").appendQueryParameter("userId", redirectId);
            }  else if("community_vote".equals(redirectType) || "community_reply".equals(redirectType)) {
                // "next" is "true" for community_reply and "false" for community_vote.
                builder.path("/feed/detail").appendQueryParameter("id", redirectId).appendQueryParameter("next", String.valueOf("community_reply".equals(redirectType)));
            } else if(REDIRECT_TYPE_IM.equals(redirectType)) {
                builder.path("/im/session")
                        .appendQueryParameter("sessionId", redirectId)
                        .appendQueryParameter("from", "\u901a\u77e5");
            } else {
                // Fallback for every unmatched payload: start page index 1 without a login opens
                // the login screen; anything else opens the home tab.
                int index = AccountStore.INSTANCE.getStartPageIndex();
                if (index == 1 && !AccountManager.getInstance().isLogin()) {
                    builder.path("/user/login");
                } else {
                    builder.path("/home/tab").appendQueryParameter("tab", MainTab.HOME.value());
                }
            }
            parsedUri = builder.build();
        }

        // Adolescent mode overrides every result, including a redirect_uri from the payload.
        if(AccountManager.getInstance().isAdolescentMode()) {
            //开启青少年模式不处理任何跳转
            parsedUri = Uri.parse("/user/adolescent");
        }

        RemixLogger.d("NotificationUtils", "getRedirectIntent " + parsedUri);

        // Each Intent targets SplashActivity with the Uri as data. FLAG_ACTIVITY_NEW_TASK is
        // needed because the activity is started from a notification, outside any existing task.
        Intent intent = new Intent();
        intent.setClass(AppServices.getInstance().getAppContext(), SplashActivity.class);
        intent.setData(parsedUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
