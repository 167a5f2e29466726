/*
 * Static shortcuts that show a custom toast through Toaster with the application context; int
 * overloads resolve a string resource first, and only Short(msg, alert) lets the caller set the
 * last flag, which the others pass as true.
 */
package app.config;

import android.widget.Toast;

import app.toast.Toaster;

public class ToastUtils2 {

   //使用自定义toast
    public static void Long(String msg) {
        Toaster.show(AppServices.getInstance().getAppContext(), msg, Toast.LENGTH_LONG, true, true);
    }

    public static void Long(int msg) {
        Long(AppServices.getString(msg));
    }

    public static void Short(String msg) {
        Toaster.show(AppServices.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT, true, true);
    }

    public static void Short(int msg) {
        Short(AppServices.getString(msg));
    }

    public static void Short(String msg, boolean alert) {
        Toaster.show(AppServices.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT, true, alert);
    }

    public static void Short(int msg, boolean alert) {
        Short(AppServices.getString(msg), alert);
    }
}
