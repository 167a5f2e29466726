/*
 * Reads and writes the package-named "_preferences" SharedPreferences file through one
 * process-wide instance, fetching the file from the application context on each call.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default SharedPreferences file. */
public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppServices.getInstance().getAppContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Nothing stored yet (first launch). */
    public boolean isEmpty() {
        return prefs().getAll().isEmpty();
    }

    public void putLong(String key, long value) {
        // apply() writes to disk asynchronously, so the method returns before the value is stored
        // on disk.
        prefs().edit().putLong(key, value).apply();
    }
}
