/*
 * Runs one-shot location fixes through the platform LocationManager, preferring the network
 * provider and falling back to GPS. When a fix arrives, the request is cancelled and the Geocoder
 * fills in place names on a new thread. The result is then sent on the main thread to every
 * listener in mListeners. Only one platform request is open at a time, and mRequest marks it.
 */
package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.AppServices;

/**
 * One-shot location through the platform's network or GPS provider; place names come from the
 * Geocoder. Results go to every registered listener until it is removed.
 */
public class LocationManager {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 62;
    private static final LocationManager INSTANCE = new LocationManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null only while a single update is pending; stop() and the first fix clear it.
     */
    private android.location.LocationListener mRequest;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /** The latest location when it is at most maxAgeMs old, else null. */
    public LocationInfo getLocation(long maxAgeMs) {
        LocationInfo info = LocationHolder.getInstance().getLocation();
        // For example, a location taken 10 s ago with maxAgeMs 5000 gives null. A null holder also
        // gives null.
        return info != null && System.currentTimeMillis() - info.time <= maxAgeMs ? info : null;
    }

    /** Starts a request for the listener: 0 when started, 1 when no provider or permission (the listener then gets code 62). */
    @SuppressLint("MissingPermission")
    public int getLocation(LocationListener listener) {
        // The listener is added even when the request fails and stays until remove(), so it also
        // hears later results.
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
        Context context = AppServices.getInstance().getAppContext();
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider wins when both are on. When neither is on, the request fails.
        String provider = lm == null ? null
                : lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER) ? android.location.LocationManager.NETWORK_PROVIDER
                : lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ? android.location.LocationManager.GPS_PROVIDER : null;
        // Coarse permission is always required. Before Android 12, GPS also needs fine permission.
        if (provider == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && android.location.LocationManager.GPS_PROVIDER.equals(provider)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Posted even for callers on the main thread, so the failure always arrives after this
            // method returns. It goes to all registered listeners.
            mHandler.post(() -> dispatch(CODE_FAILED, null));
            return 1;
        }
        // While a request is pending, later callers only join mListeners and share its single
        // result.
        if (mRequest == null) {
            mRequest = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Cancelling first clears mRequest, so a getLocation() call made during
                    // geocoding opens a new request.
                    stop();
                    // Geocoder lookups block, so they run off the main thread. Only the dispatch
                    // returns to it.
                    new Thread(() -> {
                        LocationInfo info = geocode(context, location);
                        mHandler.post(() -> dispatch(CODE_SUCCESS, info));
                    }).start();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            lm.requestSingleUpdate(provider, mRequest, Looper.getMainLooper());
        }
        return 0;
    }

    private static LocationInfo geocode(Context context, Location location) {
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(info.latitude, info.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                info.province = a.getAdminArea();
                // Falls back to the sub-admin area when the address has no locality.
                info.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                info.district = a.getSubLocality();
                info.country = a.getCountryName();
            }
        } catch (Exception ignored) {
            // place names stay unknown
        }
        return info;
    }

    private void dispatch(int code, LocationInfo info) {
        for (LocationListener l : mListeners) {
            if (info != null) l.onLocation(code, info.latitude, info.longitude, info.province, info.district, info.city, info.country);
            else l.onLocation(code, 0, 0, null, null, null, null);
        }
    }

    public void remove(LocationListener listener) {
        mListeners.remove(listener);
    }

    /** Cancels a running request. */
    public void stop() {
        if (mRequest == null) return;
        android.location.LocationManager lm = (android.location.LocationManager) AppServices.getInstance().getAppContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Removing updates stops the pending single update from ever calling back.
        if (lm != null) lm.removeUpdates(mRequest);
        mRequest = null;
    }
}
