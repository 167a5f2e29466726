/*
 * Holds process-wide state behind one eagerly built singleton. That state is a main-thread
 * Handler, a weak reference to the current Activity with a started-activity counter, a lazily
 * created UserInfoHolder and a shared image loader. Static helpers cover JSON, click throttling,
 * dialogs and status-bar padding. getInstance registers the activity callbacks the first time the
 * Application can be found, so getAttachedActivity and isAppRunInBackground only see lifecycle
 * events after that call. The Application is fetched from the framework by reflection each time
 * rather than stored.
 */
package app.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import account.FrescoImageLoader;
import account.UserInfoHolder;
import lifecycle.ActivityLifecycleAdapter;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;

/**
 * App-wide services: the application context, a main-thread handler, the foreground activity,
 * the user-info provider and the image loader, plus small static helpers used everywhere.
 */
public class AppServices {

    /**
     * Reading this field directly skips the lifecycle hook that getInstance installs.
     */
    public static final AppServices instance = new AppServices();

    /** Version name and build time, shown on the about page in dev mode. */
    public static String buildInfo = DeviceInfo.getAppVersionName() + "_" + DeviceInfo.getBuildTime();

    /**
     * The window in milliseconds shared by isFastDoubleClick and the one-argument isFastCall.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;
    /**
     * Keys stay in this map once added, because only put is called on it.
     */
    private static final Map<String, Long> sLastCallTimes = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The app module's account.AppUserInfoHolder, looked up by name so this core class does not depend on it. */
    private UserInfoHolder mUserInfoProvider;
    private final FrescoImageLoader mImageProvider = new FrescoImageLoader();
    /**
     * Held weakly so a destroyed Activity can still be collected; it starts empty, so get()
     * answers null until an activity is created.
     */
    private WeakReference<Activity> mAttachedActivity = new WeakReference<>(null);
    /**
     * Counts activities that are started and not yet stopped; it is read by isAppRunInBackground.
     */
    private int mStartedCount;
    private boolean mLifecycleObserved;

    public static AppServices getInstance() {
        instance.observeLifecycle();
        return instance;
    }

    private synchronized void observeLifecycle() {
        // While the Application cannot be found, the flag stays false so a later getInstance tries
        // again; synchronized with the flag, it keeps the callbacks from being registered twice.
        Application app = mLifecycleObserved ? null : currentApplication();
        if (app == null) return;
        mLifecycleObserved = true;
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation and resume both make the activity current, so whichever was most
                // recently created or resumed wins.
                mAttachedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mAttachedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is still the current
                // one, so an older activity's destroy cannot drop a newer one.
                if (mAttachedActivity.get() == activity) mAttachedActivity.clear();
            }
        });
    }

    public Context getAppContext() {
        return currentApplication();
    }

    /** The process's Application (AppController), as the framework keeps it; null before it exists. */
    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is a hidden static method; any reflective failure
            // yields null, which getAppContext hands on to its callers.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline, keeping order with the caller; elsewhere it
        // is queued on the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mHandler.post(runnable);
    }

    /** The last created or resumed activity that is not yet destroyed, or null. */
    public Activity getAttachedActivity() {
        return mAttachedActivity.get();
    }

    public boolean isAppRunInBackground() {
        // Zero or below counts as background, including before any activity started or before the
        // callbacks were registered.
        return mStartedCount <= 0;
    }

    private static UserInfoHolder newUserInfoProvider() {
        try {
            // Loaded by name so this class has no compile-time link to the app module; if the
            // class is missing, the first getUserInfoProvider throws IllegalStateException instead
            // of answering null.
            return (UserInfoHolder) Class.forName("account.AppUserInfoHolder").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no user info provider", e);
        }
    }

    public synchronized UserInfoHolder getUserInfoProvider() {
        // Synchronized so that two first calls racing still create only one provider.
        if (mUserInfoProvider == null) mUserInfoProvider = newUserInfoProvider();
        return mUserInfoProvider;
    }

    public FrescoImageLoader getImageProvider() {
        return mImageProvider;
    }

    /** A majia (vest) package of the app. */
    public boolean isSpecialApp() {
        return PackageUtils.isPackageMajia(getAppContext());
    }

    public boolean isTestOnlyChannel() {
        return DeviceInfo.isCloudTestChannel();
    }

    /** Low-RAM devices, or under 3 GB of memory or 4 cores. */
    public boolean isLowSpecificationDevice() {
        ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // 3L keeps the product in long, since 3 GB is 3221225472 and beyond int's range. A 4 GB,
        // 8-core device passes, while 2 GB or 2 cores makes it low-spec.
        return am.isLowRamDevice() || info.totalMem < 3L * 1024 * 1024 * 1024 || Runtime.getRuntime().availableProcessors() < 4;
    }

    public void cancelNotification(int id) {
        ((NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static boolean isDevMode() {
        // The channel is compared exactly, so a null channel is not dev.
        return "dev".equals(DeviceInfo.getChannel());
    }

    public static boolean isTestMode() {
        return isDevMode() || DeviceInfo.isCloudTestChannel();
    }

    public static String getString(@StringRes int resId) {
        return getInstance().getAppContext().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... args) {
        return getInstance().getAppContext().getString(resId, args);
    }

    public static Gson getGson() {
        return GsonHelper.create();
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    /** Null for null or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return fromJson(json, token.getType());
    }

    public static <T> T fromJson(String json, Type type) {
        // Only JsonParseException and its subclasses are caught; any other exception from Gson
        // still reaches the caller.
        if (json == null) return null;
        try {
            return getGson().fromJson(json, type);
        } catch (JsonParseException e) {
            RemixLogger.e("AppServices", "fromJson: " + e);
            return null;
        }
    }

    public static boolean isActive(Context context) {
        // An Activity counts as active until it starts finishing or is destroyed; any other
        // non-null Context is active, and null is not.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isUnActive(Context context) {
        return !isActive(context);
    }

    /** True when called again within 500 ms of the last accepted call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // For calls at 1000 and 1300 ms, the second is rejected and does not move sLastClickTime,
        // so 1450 is still rejected and 1500 is accepted.
        if (now - sLastClickTime < FAST_CLICK_INTERVAL) return true;
        sLastClickTime = now;
        return false;
    }

    public static synchronized void resetFastDoubleClick() {
        // The next call is then compared against zero, so it is accepted unless the device booted
        // under 500 ms ago.
        sLastClickTime = 0;
    }

    public static boolean isFastCall(String key) {
        return isFastCall(key, FAST_CLICK_INTERVAL);
    }

    /** True when the same key was accepted less than intervalMs ago. */
    public static synchronized boolean isFastCall(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastCallTimes.get(key);
        // Each key has its own window; a rejected call does not refresh it, so a steady stream
        // still gets through once per interval.
        if (last != null && now - last < intervalMs) return true;
        sLastCallTimes.put(key, now);
        return false;
    }

    public static void showDialogFragment(FragmentActivity activity, DialogBuilder.Builder builder) {
        showDialogFragment(activity, builder, null);
    }

    /** Shows the builder's dialog in a DialogFragment; ignored (false) when the activity is going away. */
    public static boolean showDialogFragment(FragmentActivity activity, DialogBuilder.Builder builder, String tag) {
        if (isUnActive(activity) || builder == null) return false;
        FragmentManager fm = activity.getSupportFragmentManager();
        // After onSaveInstanceState, show would throw on commit, so the dialog is dropped and
        // false is returned.
        if (fm.isStateSaved()) return false;
        DialogFragment.newInstance(builder).show(fm, tag);
        return true;
    }

    public static void hideDialogFragment(FragmentActivity activity, String tag) {
        if (isUnActive(activity)) return;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Only androidx DialogFragments are dismissed; dismissAllowingStateLoss also works after
        // the state was saved.
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyToClipboard(Context context, String text, @StringRes int toastRes) {
        copyToClipboard(context, text);
        ToastUtils2.Short(toastRes);
    }

    /** Turns off change animations so item updates do not flash. */
    public static void weakenRecyclerViewAnimations(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // DefaultItemAnimator extends SimpleItemAnimator, so the default animator gets both
        // settings: no change animation and a change duration of 0.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        if (animator instanceof DefaultItemAnimator) {
            animator.setChangeDuration(0);
        }
    }

    public static boolean isSupportForTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Pads the view's top by the status bar height for layouts under a transparent bar. */
    public static void addSupportForTransparentStatusBar(View view) {
        if (view == null || !isSupportForTransparentStatusBar()) return;
        int h = ScreenUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows, while MATCH_PARENT and WRAP_CONTENT are negative and
        // keep their meaning. For example, a 48 px bar with a 24 px status bar becomes 72 px with
        // 24 px more top padding; a second call adds another 24.
        if (lp != null && lp.height > 0) lp.height += h;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Moves the views down by the status bar height through their top margins. */
    public static void addSupportForTransparentStatusBarMargin(View... views) {
        if (!isSupportForTransparentStatusBar()) return;
        for (View view : views) {
            if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin += ScreenUtils.getStatusBarHeight();
                view.requestLayout();
            }
        }
    }

    /** Detaches the image and recycles its bitmap. */
    public static void releaseImageBitmap(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before recycling so this view never draws a recycled bitmap;
        // the bitmap must not be shown anywhere else.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
