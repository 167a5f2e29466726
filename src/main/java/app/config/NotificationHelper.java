package app.config;

import android.app.NotificationManager;
import android.content.Context;

/** Base of the app's notification helpers: the system manager and cancelling by id. */
public class NotificationHelper {

    protected NotificationManager getNotificationManager() {
        return (NotificationManager) AppServices.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotification(int id) {
        getNotificationManager().cancel(id);
    }

    public void cancelAllNotification() {
        getNotificationManager().cancelAll();
    }
}
