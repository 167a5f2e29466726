/*
 * Static mode checks that forward to AppServices. Debug mode is only the cloud-test channel, while
 * test mode also includes the dev channel.
 */
package app.config;

/** Build-mode switches, from the channel (see AppServices). */
public class AppEnv {

    public static boolean isDevMode() {
        return AppServices.isDevMode();
    }

    public static boolean isTestMode() {
        return AppServices.isTestMode();
    }

    public static boolean isDebugMode() {
        return AppServices.getInstance().isTestOnlyChannel();
    }
}
