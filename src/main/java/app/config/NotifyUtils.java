/*
 * Cancels one posted notification by its id through the system NotificationManager of the
 * application context.
 */
package app.config;

import android.app.NotificationManager;
import android.content.Context;

public class NotifyUtils {

    public static void cancelNotification(int id) {
        ((NotificationManager) AppServices.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
