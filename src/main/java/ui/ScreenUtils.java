/*
 * Measures the screen and system bars for an Activity and toggles the window full-screen flag.
 * Navigation bar height is reported only when isNavigationBarShow agrees. That check uses a MIUI
 * setting, window insets, display sizes or hardware keys, depending on ROM and API level. Several
 * Activity-taking methods return 0 or false for a null argument.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import app.config.BitmapDecoder;
import app.config.RomUtils;

public class ScreenUtils {

    private static final float PHONE_NORMAL_SCREEN = 16.0f / 9.0f;
    /**
     * 720 × 16/9 = 1280 px, the minimum screen height isFullScreen requires alongside a ratio
     * taller than 16:9.
     */
    private static final float PHONE_NORMAL_720P = 720.0F * PHONE_NORMAL_SCREEN;
    private static final float PHONE_NORMAL_1080P = 1080.0F * PHONE_NORMAL_SCREEN;

    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * 滑动导航，全面屏手势相关
     */
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";


    /**
     * Default when the gesture setting is absent, so a missing value reads as gestures off.
     */
    private  static final int NAVIGATION_GESTURE_OFF = 0;

    public static void clearFullScreen(Activity context) {
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getNavigationBarHeight(Activity context) {
        if (context == null) {
            return 0;
        }
        int height = 0;
        // Skips the dimension lookup when the bar is judged hidden, so callers get 0 rather than
        // the nominal bar height.
        if (!isNavigationBarShow(context)) return height;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //获取NavigationBar的高度
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Raw system dimension regardless of visibility; isNavigationBarShow compares the bottom inset
     * against it.
     */
    private static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //获取NavigationBar的高度
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static float getScreenAspectRatio(Activity activity) {
        int height = getScreenHeight(activity);
        // Also covers a null activity, whose height reads 0; e.g. 1080×1920 gives 0.5625.
        if (height == 0) {
            return 1.0f;
        }
        return getScreenWidth(activity) * 1.0f / height;
    }

    public static int getScreenHeight(Activity context) {
        if (context == null) {
            return 0;
        }
        return BitmapDecoder.getScreenHeight(context);
    }

    public static int getScreenWidth(Activity context) {
        if (context == null) {
            return 0;
        }
        return BitmapDecoder.getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    public static void hideStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int flags = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;// hide status bar
        }
        // Below API 16 flags stays 0, and setSystemUiVisibility(0) would clear existing flags, so
        // the call is skipped. On 16+ it replaces any prior visibility flags with FULLSCREEN
        // alone.
        if (flags != 0) {
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }


    public static boolean isFullScreen(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars on API 17+, so the ratio reflects the whole panel.
        if (Build.VERSION.SDK_INT >= 17) {
            context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenWidth == 0) {
            return false;
        }
        float rate = screenHeight / (screenWidth * 1.0f);
        // Example: 1080×2340 gives 2.17 > 1.78 and 2340 > 1280, so true; 1080×1920 is exactly
        // 16:9, not greater, so false.
        return rate > PHONE_NORMAL_SCREEN && screenHeight > PHONE_NORMAL_720P;
    }

    public static boolean isFullScreenMode(Window window) {
        if (window == null) {
            return false;
        }
        // Reads only the window layout flag that hideStatusBar sets and clearFullScreen clears,
        // not the view's system UI visibility.
        return (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 是否显示底部虚拟按键
     */
    public static boolean isNavigationBarShow(Activity context) {
        if (context == null) {
            return false;
        }
        // MIUI全面屏
        // 获取全面屏应用显示和隐藏虚拟按键策略 (非0:隐藏, 0:显示)
        if (isFullScreen(context) && RomUtils.isMIUI() && Build.VERSION.SDK_INT >= 17) {
            int navBarOverride = Settings.Global.getInt(context.getContentResolver(),
                    "force_fsg_nav_bar", 0);
            // A nonzero value ends the check as hidden; 0 falls through to the generic checks
            // below.
            if (navBarOverride != 0) return false;
        }
        boolean isSdkMin23 = Build.VERSION.SDK_INT >= 23;
        // Root insets are null until the decor view is attached; in that case the display size
        // comparison below decides.
        if (isSdkMin23 && context.getWindow() != null
                && context.getWindow().getDecorView().getRootWindowInsets() != null) {
            // api 23+ 以上通过 BottomPadding 判断是否显示 navigation bar
            return context.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetBottom() == getNavigationHeight(context);
        }

        boolean isSdkMin17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        if (isSdkMin17) {
            Display windowManagerDisplay = context.getWindowManager().getDefaultDisplay();
            Point displaySize = new Point();
            Point realSize = new Point();
            windowManagerDisplay.getSize(displaySize);
            windowManagerDisplay.getRealSize(realSize);
            // A bar taking part of the screen makes the usable height smaller than the real
            // height, e.g. 2214 against 2340.
            return realSize.y != displaySize.y;
        } else {
            // Before API 17, a device with neither a permanent menu key nor a back key is taken to
            // show on-screen buttons.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(hasMenuKey || hasBackKey);
        }
    }


    public static boolean vivoNavigationGestureEnabled(Context context) {
        // Any nonzero value in Settings.Secure counts as enabled.
        int val = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return val != NAVIGATION_GESTURE_OFF;
    }

}
