/*
 * Static helpers for provider state and location permission, plus a LocationInfo kept as JSON in
 * SharedPreferences. Its own time field decides whether a saved location has expired.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.config.AppServices;

/** Location settings and permission checks, and the last good location kept across runs. */
public class LocationPermissionHelper {
    private static final LocationPermissionHelper INSTANCE = new LocationPermissionHelper();
    private static final String PREFS = "last_location";
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long SAVED_MAX_AGE = 24 * 60 * 60 * 1000L;

    public static LocationPermissionHelper getInstance() {
        return INSTANCE;
    }

    public LocationManager getLastLocationManager() {
        return LocationManager.getInstance();
    }

    public boolean isGpsLocationEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True only for the GPS provider, so a device locating by network alone returns false.
        return lm != null && lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /** Any location provider on. */
    public boolean isLocationServiceEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    public boolean checkAppPermissionLocation(Context context) {
        // Either fine or coarse permission is enough here, while LocationManager.getLocation()
        // needs coarse and, on GPS before Android 12, fine.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences prefs() {
        return AppServices.getInstance().getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveLastLocationToLocal(LocationInfo info) {
        // A null location is ignored, so it never clears the saved one.
        if (info != null) prefs().edit().putString("location", AppServices.toJson(info)).apply();
    }

    /** The saved location; one older than a day only when includeExpired. */
    public static LocationInfo getLastSavedLocation(boolean includeExpired) {
        LocationInfo info = AppServices.fromJson(prefs().getString("location", null), LocationInfo.class);
        // Age is measured from when the location was taken, not when it was saved. For example,
        // one taken 25 hours ago returns null unless includeExpired is true.
        if (info == null || (!includeExpired && System.currentTimeMillis() - info.time > SAVED_MAX_AGE)) return null;
        return info;
    }
}
