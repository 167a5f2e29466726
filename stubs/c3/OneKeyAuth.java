// Stand-in for the carrier one-key-login SDK's manager (the app imports it as c3.OneKeyAuth): no carrier gateway is reachable, so init, phone prefetch and the login page all report on the main thread that the service is unavailable.
package c3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i3.AuthUiConfig;

public final class OneKeyAuth {
    /** Result code for "service unavailable"; success would be 1022 (init/prefetch) or 1000 (login). */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String MESSAGE = "one-key login is not available";
    private static final OneKeyAuth INSTANCE = new OneKeyAuth();

    public interface ResultListener {
        void onResult(int code, String message);
    }

    public interface ActionListener {
        void onAction(int event, int code, String message);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private OneKeyAuth() {
    }

    public static OneKeyAuth getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, ResultListener listener) {
        unavailable(listener);
    }

    public void getPhoneInfo(ResultListener listener) {
        unavailable(listener);
    }

    public void setAuthThemeConfig(AuthUiConfig portrait, AuthUiConfig landscape) {
    }

    public void setActionListener(ActionListener listener) {
    }

    /** The page cannot be opened: the open listener gets the failure and the login listener is never called. */
    public void openLoginAuth(boolean finishOnSuccess, ResultListener openListener, ResultListener loginListener) {
        unavailable(openListener);
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
    }

    public void unregisterOnClickPrivacyListener() {
    }

    private void unavailable(ResultListener listener) {
        if (listener != null) main.post(() -> listener.onResult(CODE_UNAVAILABLE, MESSAGE));
    }
}
