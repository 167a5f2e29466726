package toast;

import android.content.Context;
import android.widget.Toast;

/** Makes toasts against the application context, so a toast never holds on to an activity. */
public class ToastHelper {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Toast.makeText(app, text, duration);
    }
}
