/*
 * Static helpers that open the app's screens, either with explicit intents or with ARouter route
 * paths, alongside checks of which screen is in front and utilities for update checks, number
 * formatting, thumbnail URLs and cached video files. Many launchers first pass through
 * isFastDoubleClick, whose single static timestamp is shared by every caller, so a guarded
 * navigation within half a second of another accepted one is dropped. Several launchers also
 * return early when AppServices reports the activity inactive. A negative request code means no
 * result is wanted, and a non-negative one starts the screen for a result.
 */
package app.live.starter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import net.RequestBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.NetworkMonitor;
import app.config.RemixLogger;
import app.config.ReviewChecker;
import app.config.StorageUtils;
import app.config.ToastUtils2;

import app.remix2.VideoFiles;

import app.live.oneonone.LiveOneOnOneMessageParser;

import com.alibaba.android.arouter.launcher.ARouter;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.upload.UploadManager;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.feed.ui.FeedDetailActivity;
import qsbk.app.feed.ui.FeedVideoPlayActivity;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.live.ui.LiveStartActivity;
import qsbk.app.ovo.OvoBaseActivity;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.UpgradeInfo;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.CommentActivity;
import qsbk.app.remix.ui.SettingActivity;
import qsbk.app.remix.ui.UpgradeDialog;
import qsbk.app.remix.ui.feed.BaseScrollableVideoActivity;
import qsbk.app.remix.ui.feed.FeedActivity;
import qsbk.app.remix.ui.feedback.FeedbackActivity;
import qsbk.app.remix.ui.search.SearchUserActivity;
import qsbk.app.remix.ui.share.ShareActivity;

/**
 * 页面导航
 */
public class AppNavigator {

    /**
     * Time in milliseconds of the last isFastDoubleClick call that was let through; it starts at
     * zero, so the first call always passes.
     */
    private static long lastClickTime;

    /**
     * 跳转至Feed页
     *
     * @param context 上下文
     * @param video   视频
     */
    public static void toFeed(Context context, Video video) {
        // Passing -1 opens the feed without waiting for a result.
        toFeed(context, video, -1);
    }

    /**
     * 跳转至Feed页
     *
     * @param context     上下文
     * @param video       视频
     * @param requestCode 请求码，需要获取返回值时请传不小于0的值。
     */
    public static void toFeed(Context context, Video video, int requestCode) {
        if (isFastDoubleClick())
            return;
        Intent intent = new Intent();
        intent.setClass(context, FeedActivity.class);
        intent.putExtra("article", video);
        // Both toFeed overloads send "sysmsg" as the source, whoever the caller is.
        intent.putExtra("from", "sysmsg");
        // A non-negative code requires the context to be an Activity, because it is cast for
        // startActivityForResult; a plain Context only works with a negative code.
        if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至个人中心
     *
     * @param activity activity
     * @param user     user
     */
    public static void toUserPage(Activity activity, User user) {
        toUserPage(activity, user, -1);
    }

    /**
     * 跳转至个人中心
     *
     * @param activity    activity
     * @param user        user
     * @param requestCode 请求码
     */
    public static void toUserPage(Activity activity, User user, int requestCode) {
        toUserPage(activity, user, null, requestCode);
    }

    /**
     * 跳转至个人中心
     *
     * @param activity    activity
     * @param user        user
     * @param from        埋点
     * @param requestCode 请求码
     */
    public static void toUserPage(Activity activity, User user, String from, int requestCode) {
        // Order matters: when the activity is active, the debounce check runs and stamps the click
        // time before the null and canJump checks, so a tap on a user that cannot be opened still
        // blocks other guarded navigation for 500 ms.
        if (AppServices.isUnActive(activity) ||
                isFastDoubleClick() || user == null || !user.canJump())
            return;
        // The user and the tracking source travel as serializable extras on the user detail route;
        // from may be null.
        ARouter.getInstance().build("/user/detail")
                .withSerializable("user", user)
                .withSerializable("from", from)
                .navigation(activity, requestCode);
    }

    /**
     * 去登录
     *
     * @param activity activity
     */
    public static void toLogin(Activity activity) {
        toLogin(activity, -1);
    }

    /**
     * 去登录
     *
     * @param activity    activity
     * @param requestCode 请求码，-88时会清空任务栈
     */
    public static void toLogin(final Activity activity, int requestCode) {
        if (isFastDoubleClick())
            return;

        // Every code gets NEW_TASK and BROUGHT_TO_FRONT; only -88 also adds CLEAR_TASK, so the
        // existing task is wiped and login becomes its only screen.
        int flags = requestCode == -88 ? (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK) : (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The transition pair makes login roll up over a still current screen, and the source
        // extra is fixed at 0.
        ARouter.getInstance().build("/user/login")
                .withInt("from", 0)
                .withFlags(flags)
                .withTransition(qsbk.app.pay.R.anim.core_anim_roll_up, R.anim.core_anim_still_when_down)
                .navigation(activity, requestCode);
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    /**
     * 退出登录，清除关注缓存、取消上传并断开主播连接
     */
    public static void logout() {
        // Account state is cleared first, then the follow cache and all pending uploads, so
        // nothing left running belongs to the signed-out user.
        AccountManager.getInstance().logout();
        AppController.getInstance().clearFollowCache();
        UploadManager.getInstance().cancelAll();
        LiveOneOnOneMessageParser anchorInstance = LiveOneOnOneMessageParser.getAnchorInstance();
        // The anchor parser may not exist; when it does, it is disconnected before it is detached.
        if (anchorInstance != null) {
            anchorInstance.disconnect();
            anchorInstance.detach();
        }
    }

    /**
     * 跳转至系统设置页
     */
    public static void toSystemSetting(Activity activity, int requestCode) {
        if (isFastDoubleClick())
            return;
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        // The caller's request code is passed through unchanged, so the result returns to its
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转至Web页
     *
     * @param context 上下文
     * @param url     网址
     */
    public static void toOpenWeb(Context context, String url) {
        // Any failure, such as no app able to show the URI or a null url, is printed and ignored,
        // and the caller gets no signal.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转至应用内的Web页
     */
    public static void toOpenLocalWeb(Context context, String url, String title) {
        // Opens the in-app WebActivity rather than an outside app, with no debounce or activity
        // check.
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 跳转至评论页
     *
     * @param activity activity
     * @param video    视频
     */
    public static void toVideoComment(Activity activity, Video video) {
        toVideoComment(activity, video, -1);
    }

    /**
     * 跳转至评论页
     *
     * @param activity    activity
     * @param video       视频
     * @param requestCode 请求码，需要获取返回值时请传不小于0的值。
     */
    public static void toVideoComment(final Activity activity, Video video, int requestCode) {
        // Unlike toFeed, there is no debounce here; only an inactive activity stops the launch.
        if (AppServices.isUnActive(activity))
            return;
        Intent intent = new Intent();
        intent.setClass(activity, CommentActivity.class);
        intent.putExtra("article", video);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Called after either start call, so the comment screen rolls up while the current one
        // stays still.
        activity.overridePendingTransition(qsbk.app.pay.R.anim.core_anim_roll_up, qsbk.app.ovo.R.anim.core_anim_still_when_up);
    }

    /**
     * 跳转视频分享页
     *
     * @param activity activity
     * @param article  分享信息，包括视频
     * @param path     分享路径
     * @param mark     请求码
     */
    public static void toShareVideo(Activity activity, Video article, String path, int mark) {
        // A Video is handed to the CommonVideo overload with "video" as the entry name.
        toShareVideo(activity, article, "video", path, mark);
    }

    public static void toShareVideo(final Activity activity, CommonVideo article, String from, String path, int mark) {
        // Nothing opens unless the article carries share data.
        if (AppServices.isUnActive(activity) ||
                article == null || article.share == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, ShareActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from", from);
        intent.putExtra("path", path);
        // Here mark is the request code and the share screen's result returns to the caller; the
        // four-argument Activity overload instead sends mark as the "sns" extra and asks for no
        // result.
        activity.startActivityForResult(intent, mark);
        activity.overridePendingTransition(qsbk.app.pay.R.anim.core_anim_roll_up, qsbk.app.ovo.R.anim.core_anim_still_when_up);
    }

    /**
     * 跳转视频分享页
     *
     * @param activity activity
     * @param article  分享信息，包括视频
     * @param from     分享入口
     * @param mark     sns标记
     */
    public static void toShareVideo(final Activity activity, CommonVideo article, String from, int mark) {
        if (AppServices.isUnActive(activity) ||
                article == null || article.share == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, ShareActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from", from);
        intent.putExtra("sns", mark);
        activity.startActivity(intent);
        activity.overridePendingTransition(qsbk.app.pay.R.anim.core_anim_roll_up, qsbk.app.ovo.R.anim.core_anim_still_when_up);
    }

    public static void toShareVideo(final Context context, Video article, String from, String path) {
        // A null context, article or share data ends the call silently.
        if (context == null || article == null || article.share == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from", from);
        intent.putExtra("path", path);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 在应用市场评价
     */
    public static void doGrade(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only the missing-store case is caught; the user sees a toast with the grade
            // thank-you text instead.
            ToastUtils2.Long(R.string.setting_thank_grade);
        }
    }

    /**
     * 检测是否更新
     */
    public static void checkVersionUpdate(BaseActivity activity) {
        // Defaults to silent mode, where neither the progress dialog nor the newest-version toast
        // appears.
        checkVersionUpdate(activity, true);
    }

    public static void checkVersionUpdate(final BaseActivity activity, final boolean isSilent) {
        // Google渠道不检测更新
        if (DeviceInfo.isGoogleChannel())
            return;

        // While the review flag is set the server is not asked at all; a non-silent check still
        // reports the newest version.
        if (ReviewChecker.sInReview) {
            RemixLogger.d("check version update ignored under review status");
            if (!isSilent) {
                ToastUtils2.Long(R.string.setting_newest_version);
            }
            return;
        }

        // Both times stay zero if the package lookup fails, and are then sent as "0".
        long firstInstallTime = 0;
        long lastUpdateTime = 0;
        try {
            Context context = AppServices.getInstance().getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The from parameter tells the server the entry point: main_page for silent checks,
        // setting_page for user-started ones.
        RequestBuilder.get("https://api.videoapp.example/v1/upgrade")
                .tag("checkUpdate").isSilent(isSilent)
                .param("from", isSilent ? "main_page" : "setting_page")
                .param("first_install_time", "" + firstInstallTime)
                .param("last_update_time", "" + lastUpdateTime)
                .onPreExecute(() -> {
                    // The dialog is shown here and hidden in onFinished under the same condition,
                    // so a shown dialog is dismissed unless the activity turns inactive in
                    // between.
                    if (!isSilent && AppServices.isActive(activity))
                        activity.showSavingDialog(R.string.setting_check_updateing);
                })
                .onSuccessCallback(response -> {
                    UpgradeInfo upgradeInfo = AppServices.fromJson(response.response, UpgradeInfo.class);
                    if (upgradeInfo != null && upgradeInfo.isValid()) {
                        // A valid upgrade is dropped, with the update flag left unchanged, when
                        // the activity is null or not resumed; the dialog is only shown on a
                        // resumed activity.
                        if (activity == null || !activity.isOnResume)
                            return;

                        AccountStore.INSTANCE.setUpdate(true);
                        UpgradeDialog upgradeDialog = UpgradeDialog.newInstance(upgradeInfo);
                        upgradeDialog.show(activity);
                    } else {
                        // A missing, unparsable or invalid reply clears the update flag.
                        AccountStore.INSTANCE.setUpdate(false);
                        if (!isSilent) {
                            ToastUtils2.Long(R.string.setting_newest_version);
                        }
                    }
                })
                .onFinished(() -> {
                    if (!isSilent && AppServices.isActive(activity))
                        activity.hideSavingDialog();
                }).request();
    }

    /**
     * 清除fresco内存缓存
     *
     * @param url 图片地址
     */
    public static void releaseFrescoCache(String url) {
        // Only the decoded bitmap memory cache is touched, so disk caches keep the image; an empty
        // url, or one not held in memory, is skipped.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        // 内存
        if (!TextUtils.isEmpty(url) && imagePipeline.isInBitmapMemoryCache(Uri.parse(url))) {
            imagePipeline.evictFromMemoryCache(Uri.parse(url));
        }
    }

    /**
     * 是否在直播
     */
    public static boolean isVideoLiving() {
        AppServices appServices = AppServices.getInstance();
        Activity activity = appServices.getAttachedActivity();
        // A null attached activity fails instanceof, so these checks return false when nothing is
        // attached.
        return activity instanceof LiveBaseActivity;
    }

    public static boolean isOvoVideoChatting() {
        AppServices appServices = AppServices.getInstance();
        Activity activity = appServices.getAttachedActivity();
        return activity instanceof OvoBaseActivity;
    }

    // 是否在视频播放页
    public static boolean isVideoPlaying() {
        AppServices appServices = AppServices.getInstance();
        Activity activity = appServices.getAttachedActivity();
        // Any of the three feed playback screens counts as playing.
        return activity instanceof FeedDetailActivity
                || activity instanceof FeedVideoPlayActivity
                || activity instanceof BaseScrollableVideoActivity;
    }

    public static boolean isStreamPlaying() {
        // One-on-one chat screens based on OvoBaseActivity are not counted here.
        return isVideoPlaying() || isVideoLiving();
    }

    // 跳转到开播页
    public static void toStartLive(Context context) {
        if(isFastDoubleClick()) return;
        // Every Fresco memory cache is cleared before the push screen opens, not a single image as
        // in releaseFrescoCache.
        Fresco.getImagePipeline().clearMemoryCaches();
        Intent intent = new Intent(context, LivePushActivity.class);
        context.startActivity(intent);
    }

    // 跳转到音频开播页
    public static void toStartAudio(Context context) {
        if(isFastDoubleClick()) return;
        Intent intent = new Intent(context, LiveStartActivity.class);
        context.startActivity(intent);
    }

    public static void toLiveSpecification(Context context){
        // The package name is the only query parameter, and the page opens with an empty title.
        String param = "?package="+ context.getPackageName() ;
        String url = "https://static.videoapp.example/html/rule.html"+param;

        toOpenLocalWeb(context, url, "");
    }


    public static void toLiveCommunitySpecification(Context context){
        String param = "?package="+context.getPackageName() ;
        String url = "https://static.videoapp.example/auto-tool/pureimage.html"+param;

        toOpenLocalWeb(context,url, "");
    }

    /**
     * No debounce or activity check guards this launch.
     */
    public static void toFeedback(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);

        context.startActivity(intent);
    }

    public static void toSearchUser(Activity activity) {
        if(isFastDoubleClick()) return;
        Intent intent = new Intent();
        intent.setClass(activity, SearchUserActivity.class);

        activity.startActivity(intent);
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The gap must be strictly between 0 and 500 ms to count as a double click; a blocked call
        // leaves lastClickTime alone, so taps at 1000, 1300 and 1600 ms give pass, block, pass,
        // since 1600 is measured against 1000. A zero or negative gap, as after the clock is set
        // back, passes and resets the stamp.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        // At most 100 running services are examined, and a match needs the exact fully qualified
        // class name; an empty list gives false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static boolean isSaveTrafficMode() {
        return AccountStore.INSTANCE.getSaveTrafficMode();
    }

    public static boolean isUseMobileTraffic() {
        String detailType = NetworkMonitor.getInstance().getNetworkDetailType();
        // True only when a network type is known, it is not exactly "WiFi", and save-traffic mode
        // is on; a null type gives false.
        return detailType != null && !detailType.equals("WiFi") && isSaveTrafficMode();
    }

    public static String formatDigit(double count, int digit) {
        // Uses the default locale, so grouping and decimal marks vary, and trailing zeros are
        // dropped: formatDigit(1234.5, 2) gives "1,234.5" in an English locale and
        // formatDigit(2.0, 1) gives "2".
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(digit); // 设置小数位精度 没有的位置不显示
        return format.format(count);
    }


    public static String getVideoThumbnail(String url, int width, int height) {
        // Null or empty URLs, and non-positive sizes, come back unchanged.
        if(TextUtils.isEmpty(url)){
            return url;
        }else {
            if(width<=0 || height<=0){
                return url;
            }
            // Any existing query is cut at the first '?' and replaced, so "a.jpg?x=1" at 200 by
            // 300 becomes "a.jpg?imageMogr2/thumbnail/200x300".
            if(url.contains("?")){
                url = url.substring(0, url.indexOf("?"));
            }
            url = url+"?imageMogr2/thumbnail/" + width + "x"
                    + height;
            return url;
        }
    }

    public static void startActivityWithScaleUpAnimation(Activity context, Intent intent, View view) {
        // The default code 0 is non-negative, so the target is still started for a result.
        startActivityWithScaleUpAnimation(context, intent, view, 0);
    }


    public static void startActivityWithScaleUpAnimation(Activity context, Intent intent, View view, int code) {
        // The new screen grows from the view's centre starting at zero size, using the view's
        // current width and height.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        ActivityCompat.startActivityForResult(context, intent, code, options.toBundle());
    }


    public static void saveVideoFileToLocal(String videoUrl) {
        // Any exception along the way is printed and swallowed, and the caller is not told.
        try {
            String cacheVideoFilePath = VideoFiles.getCacheVideoFilePath(videoUrl);
            File cacheFile = new File(cacheVideoFilePath);
            if (cacheFile.isFile() && cacheFile.exists()) {
                String localVideoFile = VideoFiles.getLocalVideoFilePath(videoUrl);
                File localFile = new File(localVideoFile);
                // The parent folder of the local path is created first so the move has a
                // destination.
                StorageUtils.createFolder(localFile.getParent());
                // renameTo reports failure by returning false rather than throwing, and the file
                // then stays at its cache path.
                if (cacheFile.renameTo(localFile)) {
                    cacheFile.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
