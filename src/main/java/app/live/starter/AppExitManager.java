package app.live.starter;

import android.app.Activity;

import app.config.AppServices;
import app.config.ToastUtils2;
import qsbk.app.remix.R;

/**
 * Leaving the app by Back: a second press within two seconds (or a forced exit) closes every
 * screen of the task; the first press only shows a hint.
 */
public class AppExitManager {

    private static final long EXIT_INTERVAL = 2000;
    private static final AppExitManager INSTANCE = new AppExitManager();
    private long mLastBackPressed;

    public static AppExitManager getInstance() {
        return INSTANCE;
    }

    /** A null activity means the screen the user sees now. Answers whether the app is closing. */
    public boolean onBackPressed(Activity activity, boolean forceExit) {
        long now = System.currentTimeMillis();
        if (!forceExit && now - mLastBackPressed > EXIT_INTERVAL) {
            mLastBackPressed = now;
            ToastUtils2.Short(R.string.press_again_to_exit);
            return false;
        }
        mLastBackPressed = 0;
        Activity target = activity != null ? activity : AppServices.getInstance().getAttachedActivity();
        if (target != null) {
            target.finishAffinity();
        }
        return true;
    }
}
