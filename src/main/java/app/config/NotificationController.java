package app.config;

/** Whether in-app notifications may be shown now (off while a screen must not be interrupted). */
public class NotificationController {

    private static volatile boolean sCanShowNotification = true;

    public static boolean getCanShowNotification() {
        return sCanShowNotification;
    }

    public static void setCanShowNotification(boolean canShow) {
        sCanShowNotification = canShow;
    }
}
