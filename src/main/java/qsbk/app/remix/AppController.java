/*
 * Application class that holds the process-wide singleton, runs app startup, and keeps small
 * in-memory state shared across screens. onCreate stores INSTANCE and, in the main process only,
 * sets up accounts, networking, logging, image loading and the animation player's logger. It then
 * defers stats reporting, the HTTP response cache and worker-thread components by 1.2 seconds. A
 * lifecycle callback counts started activities to detect when the app moves to the background, and
 * switches notifications and floating overlay windows according to which screen is resumed. The
 * remaining methods keep a parameter map, a follow-status cache, a deleted-video list and a softly
 * held feed list with its read position.
 */
package qsbk.app.remix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.qgame.animplayer.util.ALog;
import com.tencent.qgame.animplayer.util.IALog;

import account.UserHelper;

import analytics2.StatReporter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lifecycle.ActivityLifecycleAdapter;
import app.config.AccountStore;
import app.config.DeviceInfo;
import app.config.NotificationController;
import app.config.NotificationUtils;
import app.config.OaidHelper;
import app.config.PreferenceStore;
import app.config.ProcessUtils;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.TextFormat;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import app.live.starter.DelayInitComponents;
import app.live.starter.ImagePipelineConfigFactory;

import app.schedule.RxSchedulers;

import app.core.ext.CommonExtKt;

import app.logging.LogSettings;

import qsbk.app.core.ext.activityresult.ActivityResultHelper;
import qsbk.app.core.model.User;
import qsbk.app.core.net.okhttp.OkHttpDnsInitiator;
import qsbk.app.feed.ui.publish.PublishActivity;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.message.IMKit;
import qsbk.app.message.chat.ChatDetailActivity;
import qsbk.app.ovo.OvoAnchorActivity;
import qsbk.app.ovo.OvoBaseActivity;
import qsbk.app.ovo.OvoUserActivity;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.remix.ui.login.LoginActivity;
import qsbk.app.remix.ui.widget.overlay.LiveOverlayWindowManager;
import qsbk.app.remix.ui.widget.overlay.MessageOverlayWindowManager;
import qsbk.app.remix.ui.widget.overlay.OvoOverlayWindowManager;

public class AppController extends Application {

    public static final String TAG = "AppController";
    /**
     * Set in onCreate; until then getInstance returns null.
     */
    private static AppController INSTANCE;
    /**
     * Held softly so the garbage collector can reclaim the cached feed list under memory pressure;
     * readers must handle get returning null.
     */
    private SoftReference<ArrayList<Video>> mTempCachedFeeds;
    private ArrayList<Video> mDeleteVideos;
    /**
     * Holds -1 when no read position was given.
     */
    private int mTempCachedFeedReadPosition = -1;

    /**
     * Public and created lazily; use getParamsMap rather than the field, which may still be null.
     */
    public HashMap<String, Long> mParams;
    private Handler mHandler;

    /**
     * Maps a user's platform id to whether that user is followed; updateFollowCache fills it and
     * clearFollowCache empties it.
     */
    private final Map<Long, Boolean> mFollowUserCache = new java.util.HashMap<>();
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has assigned INSTANCE.
        return INSTANCE.getApplicationContext();
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The framework calls attachBaseContext before onCreate, so the multidex setup is done
        // before any startup code runs.
        BoostMultiDex.install(base);
    }

    public static synchronized AppController getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialization so code reached from the steps below can already use
        // getAppContext.
        INSTANCE = this;
        mHandler = new Handler();
        initOnMainProcess();
    }

    private void initOnMainProcess() {
        Context appContext = getApplicationContext();
        // Other processes of the app skip all the initialization below; only INSTANCE and the
        // handler are set in them.
        if (!ProcessUtils.isMainProcess(appContext)) {
            return;
        }
        //RxJava
        RxSchedulers.registerRxErrorHandler();
        AccountStore.initialize(this);
        //网络
        OkHttpDnsInitiator.init(this);
        sdk.SdkInitializer.init(appContext);

        //登录状态下才能登陆IM
        if (UserHelper.get().isLogin()) {
            IMKit.login();
        }
        // An empty preference store marks a first launch, and writing a value right away makes
        // later launches report false.
        boolean isFirstInstall = PreferenceStore.getInstance().isEmpty();
        if (isFirstInstall) {
            PreferenceStore.getInstance().putLong("first_install_placeholder", System.currentTimeMillis());
        }
        RemixLogger.d(TAG, "onCreate: isFirstInstall = %b", isFirstInstall);
        OaidHelper.instance().initOAID(this);

        String umengChannel = DeviceInfo.getUmengChannel(appContext);

        RemixLogger.d(TAG, "App onCreate: umengChannel = %s", umengChannel);
        DeviceInfo.setChannelIfNeed(umengChannel);

        String channel = DeviceInfo.getChannel(appContext);
        RemixLogger.d(TAG, "App onCreate: channel = %s", channel);
        // Logging is on for the "dev" channel or a cloud test channel and off otherwise;
        // RemixLogger and LogSettings share the same flag.
        RemixLogger.LOGGABLE = isDebug(channel, umengChannel);
        LogSettings.INSTANCE.setEnableLogs(RemixLogger.LOGGABLE);

        ReviewChecker.init(new String[]{"remix"});

        ImagePipelineConfig config = ImagePipelineConfigFactory.getDefaultImagePipelineConfig(appContext);
        // Fresco is initialized on the main thread during startup, before any activity can show
        // images.
        Fresco.initialize(appContext, config);

        initVap(CommonExtKt.isTestMode());
        // Registered during startup, before any activity starts, so refCount counts the very first
        // activity.
        observeActivityLifecycle();
        DelayInitComponents.initOnUiThread(this);
        ActivityResultHelper.getInstance().init(this);

        // Deferred by 1,200 ms on the main-thread handler; the file and component setup inside
        // then moves to the AsyncTask thread pool.
        mHandler.postDelayed(() -> {
            StatReporter.onEvent(
                    "application",
                    DeviceInfo.getAppVersion() + "_" + DeviceInfo.getAPPVersionCode(),
                    channel,
                    DeviceInfo.getBuildTime() + isFirstInstall
            );
            //后台线程初始化
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                //网络缓存10M
                File httpCacheDir = new File(appContext.getCacheDir(), "http");
                try {
                    // 1024 * 1024 * 10 = 10,485,760 bytes. A failed install is only printed, and
                    // startup continues without the cache.
                    HttpResponseCache.install(httpCacheDir, 1024 * 1024 * 10);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DelayInitComponents.initOnWorkThread(appContext);
            });
        }, 1200);
    }

    private void initVap(boolean isTestMode) {
        // The animation player's debug output follows test mode, and every log level is forwarded
        // to RemixLogger with the same tag and message.
        ALog.INSTANCE.setDebug(isTestMode);
        ALog.INSTANCE.setLog(new IALog() {
            @Override
            public void d(@NonNull String tag, @NonNull String msg) {
                RemixLogger.d(tag, msg);
            }

            @Override
            public void e(@NonNull String tag, @NonNull String msg) {
                RemixLogger.e(tag, msg);
            }

            @Override
            public void i(@NonNull String tag, @NonNull String msg) {
                RemixLogger.i(tag, msg);
            }

            @Override
            public void e(@NonNull String tag, @NonNull String msg, @NonNull Throwable throwable) {
                RemixLogger.e(tag, msg, throwable);
            }
        });
    }

    private boolean isDebug(String channel, String umengChannel) {
        boolean isDebug;
        if ("dev".equals(channel) || DeviceInfo.isCloudTestChannel()) {
            isDebug = true;
        } else {
            isDebug = false;
        }
        // Written through android.util.Log rather than RemixLogger, so it appears whether or not
        // LOGGABLE ends up true.
        Log.e(TAG, TextFormat.format("isDebug: %b, channel=%s, umengChannel=%s", isDebug, channel, umengChannel));
        return isDebug;
    }

    /**
     * 观察Activity生命周期
     * onActivityStopped 与onActivityStarted配对使用
     */
    private void observeActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            // Number of activities that have started but not yet stopped; it changes only in
            // lifecycle callbacks on the main thread.
            private int refCount;

            @Override
            public void onActivityResumed(Activity activity) {
                // On these screens the live and message overlays are dismissed; on any other
                // screen the live overlay is shown.
                boolean isInLive = activity instanceof OvoBaseActivity
                        || activity instanceof LiveBaseActivity
                        || activity instanceof PublishActivity
                        || activity instanceof LoginActivity;
                // Notifications are suppressed on these screens, including the main screen on its
                // message tab and a user room while a mic connection is in progress.
                boolean mayInterruptUserMessage = activity instanceof OvoAnchorActivity
                        || activity instanceof LivePushActivity
                        || activity instanceof PublishActivity
                        || activity instanceof LoginActivity
                        || activity instanceof ChatDetailActivity
                        || (activity instanceof MainActivity && ((MainActivity) activity).getCurrentItem() == MainTab.MESSAGE.index())
                        || (activity instanceof OvoUserActivity && ((OvoUserActivity) activity).isOnMicConnecting());//房间内连麦打电话
                NotificationController.setCanShowNotification(!mayInterruptUserMessage);
                if (isInLive) {
                    LiveOverlayWindowManager.getInstance().dismiss();
                    MessageOverlayWindowManager.getInstance().dismiss();
                } else {
                    LiveOverlayWindowManager.getInstance().show();
                }
                // The Ovo overlay is dismissed on every resume and shown again only when the app
                // goes to the background.
                OvoOverlayWindowManager.getInstance().dismiss();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                refCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                refCount--;
                // Zero means no activity is started; the <= check also covers a count that has
                // gone below zero.
                if (refCount <= 0) {
                    onAppRunningInBackground();
                } else if (activity instanceof LivePullActivity) {
                    LivePullActivity act = (LivePullActivity) activity;
                    if (act.mShowOverlay) {
                        LiveOverlayWindowManager.getInstance().show(act.mLive, act.getLiveRoomServerIp(), act.mVideoWidth, act.mVideoHeight);
                    }
                }
            }
        });
    }

    private void onAppRunningInBackground() {
        Context appContext = getAppContext();
        // The reminder needs the user to be logged out, notifications to be allowed and the
        // reminder flag to be unset. The flag is set before the notification is shown, so the
        // reminder appears at most once while the flag stays set.
        if (!AppNavigator.isLogin() && NotificationUtils.isNotificationAllow(appContext) && !AccountStore.INSTANCE.getHasShowUnloginRemind()) {
            // nextInt(3) yields 0, 1 or 2, which picks one of three reminder texts.
            int type = new Random().nextInt(3);
            String content;
            if (0 == type) {
                content = getString(R.string.unlogin_remind_1);
            } else if (1 == type) {
                content = getString(R.string.unlogin_remind_2);
            } else if (2 == type) {
                content = getString(R.string.unlogin_remind_3);
            } else {
                content = getString(R.string.unlogin_remind_1);
            }
            AccountStore.INSTANCE.setHasShowUnloginRemind(true);
            app.live.starter.NotificationUtils.instance().showNotification(getAppContext(),
                    "", getAppContext().getString(R.string.app_name), content,
                    System.currentTimeMillis(), null);

        }
        // On every move to the background, logged in or not, the live overlay is hidden and the
        // Ovo overlay is shown.
        LiveOverlayWindowManager.getInstance().hide();

        OvoOverlayWindowManager.getInstance().show();
    }

    public long getLongValueParam(String key) {
        Long res = getParamsMap().get(key);
        // A missing key reads as 0.
        return res != null ? res : 0;
    }

    public HashMap<String, Long> getParamsMap() {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        return mParams;
    }

    public void clearFollowCache() {
        mFollowUserCache.clear();
    }


    public ArrayList<Video> getDeleteVideos() {
        if (mDeleteVideos != null) {
            return mDeleteVideos;
        }
        return null;
    }


    public Map<Long, Boolean> getFollowCache() {
        return mFollowUserCache;
    }


    public void setDeleteVideos(List<Video> deleteVideos) {
        // The old list is cleared only when it is a different object, so passing the current list
        // back in does not empty it before the copy below.
        if (mDeleteVideos != null) {
            if (mDeleteVideos != deleteVideos) {
                mDeleteVideos.clear();
            }
            mDeleteVideos = null;
        }

        // Null or empty input leaves mDeleteVideos null; otherwise a new list is stored, so later
        // adds or removals on the caller's list do not reach it.
        if (deleteVideos != null && !deleteVideos.isEmpty()) {
            mDeleteVideos = new ArrayList<>(deleteVideos.size());
            mDeleteVideos.addAll(deleteVideos);
        }
    }


    public int getTempCachedFeedReadPosition() {
        return mTempCachedFeedReadPosition;
    }

    public ArrayList<Video> getTempCachedFeeds() {
        if (mTempCachedFeeds != null) {
            // Can return null even after a set call if the list was reclaimed.
            return mTempCachedFeeds.get();
        }
        return null;
    }

    public int setTempCachedFeeds(List feeds) {
        return setTempCachedFeeds(feeds, -1);
    }



    public int setTempCachedFeeds(List feeds, int readPosition) {
        int videoFilterCount = 0;
        if (mTempCachedFeeds != null) {
            // Clears the old soft reference itself, not the list it pointed to.
            mTempCachedFeeds.clear();
            mTempCachedFeeds = null;
        }

        if (feeds != null && !feeds.isEmpty()) {
            ArrayList<Video> tempCachedFeeds = new ArrayList<>(feeds.size());
            // Entries that are not Video are dropped and counted: for [video, another object,
            // video], two videos are cached and 1 is returned.
            for (Object feed : feeds) {
                if (feed instanceof Video) {
                    tempCachedFeeds.add((Video) feed);
                } else {
                    videoFilterCount++;
                }
            }
            mTempCachedFeeds = new SoftReference<>(tempCachedFeeds);
        }

        // The read position is stored even when feeds is null or empty and no list is cached.
        mTempCachedFeedReadPosition = readPosition;

        return videoFilterCount;
    }


    public void updateFollowCache(User user) {
        // Keyed by platform id, so a later call for the same user overwrites the entry.
        mFollowUserCache.put(user.getPlatformId(), user.isFollow());

        User accountUser = AccountManager.getInstance().getUser();
        if (accountUser != null) {
            // The account's followCount moves by one on every call, up for a follow and down for
            // an unfollow, and the changed user is written back through setUser.
            if (user.isFollow()) {
                accountUser.followCount++;
            } else {
                accountUser.followCount--;
            }
            AccountManager.getInstance().setUser(accountUser);
        }
    }

}
