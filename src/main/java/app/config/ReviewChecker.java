/*
 * Keeps a process-wide flag telling whether the running app version is treated as under review,
 * persisted in AccountStore per app version code and restored when the class loads. init can clear
 * the flag for excluded install channels and, for special apps, once the build is more than 15
 * days old. checkReviewStateIfNeed asks a server for the state at most once per five minutes
 * unless called from the splash screen, stores the answer, notifies a listener and may show a
 * blocking dialog leading to the main screen. A failed check retries every five seconds while the
 * activity stays active.
 */
package app.config;

import android.text.TextUtils;

import net.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import location.LocationInfo;
import location.LocationManager;
import qsbk.app.core.R;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ReviewChecker {
    private static final String TAG = "ReviewChecker";

    /**
     * Five minutes, 300000 ms, between non-splash server checks.
     */
    private static final long INTERVAL_CHECK_TIME = 5 * 60 * 1000;
    /**
     * One day, 86400000 ms, passed to LocationManager.getLocation when building request params.
     */
    private static final long LOCATION_EXPIRE_TIME = 24 * 60 * 60 * 1000L;
    /**
     * Set only after a successful response, so failed requests never hold off the next check.
     */
    public static long sLastCheckTime = 0;
    private static String sReviewCheckRequestUrl = "https://api.streamapp.example/v1/review/mask/info";
    public static boolean sInReview;
    @Deprecated
    private static boolean sShowOvo = false;

    static {//init local state
        // The stored flag is read for this exact version code, so each version keeps its own
        // review state.
        sInReview = AccountStore.INSTANCE.getInReview(DeviceInfo.getAPPVersionCode());
        RemixLogger.d(TAG, "init local state = %b", sInReview);
    }

    public static void init(String[] excludeChannels) {
        // The channel is read on an IO thread and handled on the main thread; a channel equal to
        // any excluded name clears the review flag.
        DeviceInfo.singleChannelFromZipFile(AppServices.getInstance().getAppContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currentChannel -> {
                    RemixLogger.d(TAG, "review current channel = " + currentChannel);
                    if (!TextUtils.isEmpty(currentChannel)) {
                        if (excludeChannels != null) {
                            for (String excludeChannel : excludeChannels) {
                                if (currentChannel.equals(excludeChannel)) {
                                    setReviewState(false);
                                    break;
                                }
                            }
                        }
                    }
                    // Runs after the exclusion loop, so an excluded channel has already cleared
                    // sInReview and skips the age test.
                    if (sInReview && AppServices.getInstance().isSpecialApp()) {
                        autoPassReviewAfter15Days();
                    }
                }, Throwable::printStackTrace);
    }

    private static void autoPassReviewAfter15Days() {
        String apkBuildTime = DeviceInfo.getBuildTime();
        if (!TextUtils.isEmpty(apkBuildTime)) {
            // Underscores are stripped so a build time written as yyyyMMdd_HHmm becomes the twelve
            // digits parsed below; any other separator fails isDigitsOnly and leaves the flag
            // alone.
            apkBuildTime = apkBuildTime.replace("_", "");
            if (TextUtils.isDigitsOnly(apkBuildTime)) {
                try {
                    Date date = new SimpleDateFormat("yyyyMMddHHmm").parse(apkBuildTime);
                    Calendar buildCalendar = Calendar.getInstance();
                    buildCalendar.setTime(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, -15);
                    // The flag clears when the current time minus 15 days is later than the build
                    // time, meaning the build is over 15 days old; parse errors are only printed.
                    if (calendar.after(buildCalendar)) {
                        setReviewState(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setReviewCheckRequestUrl(String reviewCheckRequestUrl) {
        sReviewCheckRequestUrl = reviewCheckRequestUrl;
    }

    /**
     * Memory and the per-version stored value change together, so the next process start restores
     * the same state.
     */
    public static void setReviewState(boolean inReview) {
        RemixLogger.d(TAG, "update review state " + inReview);
        sInReview = inReview;
        AccountStore.INSTANCE.setInReview(DeviceInfo.getAPPVersionCode(), inReview);
    }

    public static void checkReviewStateIfNeed(final BaseActivity context, final ReviewStatusListener listener) {
        checkReviewStateIfNeed(context, listener, false);
    }

    private static void showReviewStateUpdateDialog(BaseActivity context, boolean fromSplash) {
        // Splash-time changes show no dialog; elsewhere a full-screen dialog appears whose key
        // listener consumes every key, Back included, and whose only button opens the main screen.
        if (!fromSplash) {
            DialogBuilder dialog = new DialogBuilder(context, R.style.SimpleDialog_Fullscreen);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
            dialog.title(context.getString(R.string.review_tips))
                    .positiveAction("OK")
                    .positiveActionClickListener(button -> AppServices.getInstance().getUserInfoProvider().toMain(context))
                    .cancelable(false)
                    .show();
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public static void checkReviewStateIfNeed(final BaseActivity context, final ReviewStatusListener listener, final boolean fromSplash) {
        // Nothing is requested for an inactive activity, which also ends the failure retry chain
        // once the activity goes away.
        if (AppServices.isUnActive(context)) {
            return;
        }
        RemixLogger.d(TAG, "checkReviewStateIfNeed: fromSplash = %b, activity = %s", fromSplash, context.getClass().getSimpleName());
        // Splash calls skip the throttle; otherwise a call within five minutes of the last
        // successful check does nothing.
        if (fromSplash || System.currentTimeMillis() - sLastCheckTime > INTERVAL_CHECK_TIME) {
            RequestBuilder.url(sReviewCheckRequestUrl)
                .tag("checkReviewState")
                .lifecycle(context)
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("version_code", DeviceInfo.getAPPVersionCode() + "");
                    // Coordinates are sent only when LocationManager returns a location within the
                    // one-day limit; otherwise only version_code goes out.
                    LocationInfo locationInfo = LocationManager.getInstance().getLocation(LOCATION_EXPIRE_TIME);
                    if (locationInfo != null) {
                        params.put("longitude", locationInfo.longitude + "");
                        params.put("latitude", locationInfo.latitude + "");
                    }
                    return params;
                })
                .onSuccess((JSONObject response) -> {
                    // A missing show1v1 counts as 0, off, while a missing review field counts as
                    // 1, in review.
                    sShowOvo = response.optInt("show1v1", 0) == 1;
                    AccountStore.INSTANCE.setOvoOn(sShowOvo);
                    int reviewState = response.optInt("review", 1);
                    boolean inReviewRemote = reviewState == 1;

                    RemixLogger.d(TAG, "local state = %b vs new state = %b", sInReview, inReviewRemote);
                    // The dialog is decided against the old in-memory flag, before setReviewState
                    // overwrites it.
                    if (inReviewRemote != sInReview) {
                        showReviewStateUpdateDialog(context, fromSplash);
                    }

                    // From the splash screen the new state is saved only while the activity is
                    // still active; other callers always save it.
                    if (!fromSplash || AppServices.isActive(context)) {
                        setReviewState(inReviewRemote);
                    }
                    if (listener != null) {
                        // The listener receives the inverse of the review flag: true means not in
                        // review.
                        listener.reviewStatus(!inReviewRemote);
                    }

                    sLastCheckTime = System.currentTimeMillis();
                })
                .onFailed((code, message) -> {
                    if (AppServices.isActive(context)) {
                        // Repeats the same call after 5000 ms with the same arguments; a
                        // non-splash retry still passes the throttle because sLastCheckTime is
                        // unchanged by failures.
                        context.postDelayed(() -> checkReviewStateIfNeed(context, listener, fromSplash), 5000L);
                    }
                })
                .request();
        }
    }

    @Deprecated
    public static boolean hideOvoInReview() {
        // True only when in review and the last response did not enable show1v1; sShowOvo starts
        // false, so before any successful check this equals sInReview.
        return sInReview && !sShowOvo;
    }

    public interface ReviewStatusListener {
        void reviewStatus(boolean show);
    }
}
