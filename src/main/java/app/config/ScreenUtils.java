/*
 * Helpers for sizes and system bars. Conversions and usable sizes read the application's
 * DisplayMetrics rather than one window's, while the exact sizes ask the default display for its
 * real metrics. The bar helpers change one window's flags and system-UI visibility bits, and the
 * transparent and non-transparent navigation-bar calls each set or clear the hide-navigation
 * layout flag.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DimenRes;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Screen metrics and dp/sp conversion against the application's DisplayMetrics, and system-bar modes. */
public class ScreenUtils {

    /** Called once the navigation bar's presence is known, with its height in px (0 when hidden). */
    public interface NavigationBarCallback {
        void onResult(boolean exist, int height);
    }

    private static Context context() {
        return AppServices.getInstance().getAppContext();
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int dp2Px(int dp) {
        return dp2Px((float) dp);
    }

    public static int dp2Px(float dp) {
        // applyDimension multiplies by the density and Math.round rounds to the nearest pixel: 10
        // dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int sp2px(float sp) {
        // sp also scales with the user's font-size setting, through scaledDensity.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int getDimen(@DimenRes int resId) {
        // getDimensionPixelSize rounds the size, and any nonzero size becomes at least 1 px.
        return context().getResources().getDimensionPixelSize(resId);
    }

    /** Usable width (without system decorations). */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Usable height (without system decorations). */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Full physical width, including any system bars. */
    public static int getScreenExactWidth() {
        return realMetrics().widthPixels;
    }

    /** Full physical height, including any system bars. */
    public static int getScreenExactHeight() {
        return realMetrics().heightPixels;
    }

    private static DisplayMetrics realMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        // The name is looked up among the framework's own resources; a name that is not found
        // gives id 0 and so a height of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        // This is the framework's configured size, returned whether or not the bar is shown at the
        // moment.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Reports through the window insets whether the activity shows a navigation bar. */
    public static void isNavigationBarExist(Activity activity, NavigationBarCallback callback) {
        if (activity == null || callback == null) return;
        View decor = activity.getWindow().getDecorView();
        // Insets are null before the decor view is attached, and then the answer waits for the
        // first insets dispatch.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        if (insets != null) {
            int h = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // Here the callback runs at once, inside the call; on the listener path it runs later.
            callback.onResult(h > 0, h);
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(decor, (v, in) -> {
            // Removing the listener first makes the callback fire only once; it also removes any
            // listener set earlier on the decor.
            ViewCompat.setOnApplyWindowInsetsListener(v, null);
            int h = in.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            callback.onResult(h > 0, h);
            // Passing the insets on to the default handling keeps the decor's own inset
            // processing.
            return ViewCompat.onApplyWindowInsets(v, in);
        });
    }

    /** Lays content out under a transparent navigation bar. */
    public static void setTransparentNavigationBar(Activity activity) {
        setTransparentNavigationBar(activity, true);
    }

    public static void setTransparentNavigationBar(Activity activity, boolean transparent) {
        if (activity == null) return;
        if (!transparent) {
            setNonTransparentNavigationBar(activity);
            return;
        }
        Window w = activity.getWindow();
        View decor = w.getDecorView();
        // The new flags are ORed into the current ones, so the other visibility flags stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Back to an opaque black navigation bar that content does not extend under. */
    public static void setNonTransparentNavigationBar(Activity activity) {
        if (activity == null) return;
        Window w = activity.getWindow();
        View decor = w.getDecorView();
        // Clears only the hide-navigation layout flag; LAYOUT_STABLE and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, set by the transparent call, remain.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        w.setNavigationBarColor(Color.BLACK);
    }

    /** light asks for dark navigation-bar icons (API 26+) over a light color. */
    public static void setNavigationBarColor(Window window, int color, boolean light) {
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        // The light-bar flag exists only from API 26 on; below that only the color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /** Hides status and navigation bars (immersive sticky) for the window. */
    public static void fullscreen(Window window) {
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Replaces all visibility flags instead of adding to them, so a light-bar flag set earlier
        // is lost; immersive sticky lets a swipe show the bars briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isXiaoMiMix() {
        // Needs the manufacturer, compared without case, and a model name that contains MIX once
        // upper-cased, for example "Mix 2S".
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.toUpperCase().contains("MIX");
    }
}
