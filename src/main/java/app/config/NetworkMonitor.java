/*
 * Reports on the active network by reading its NetworkCapabilities from ConnectivityManager afresh
 * on each call, through one shared instance. The availability checks ask for the internet
 * capability or for the Wi-Fi transport. getNetworkDetailType checks Wi-Fi first, then Ethernet,
 * then cellular, and asks TelephonyManager for the radio generation only in the cellular case.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/** Current connectivity from ConnectivityManager. */
public class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the connectivity service is missing or the platform gives no capabilities for the
     * active network; every caller treats null as offline.
     */
    private NetworkCapabilities caps() {
        ConnectivityManager cm = (ConnectivityManager) AppServices.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public boolean isNetworkAvailable() {
        NetworkCapabilities c = caps();
        return c != null && c.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isWifiAvailable() {
        NetworkCapabilities c = caps();
        return c != null && c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** "WiFi", "2G"/"3G"/"4G"/"5G", "Ethernet", "Mobile" for another cellular kind, or null offline. */
    @SuppressWarnings("MissingPermission")
    public String getNetworkDetailType() {
        NetworkCapabilities c = caps();
        if (c == null) return null;
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WiFi";
        if (c.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "Ethernet";
        // Other transports, such as Bluetooth, give null, the same answer as offline.
        if (!c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return null;
        int type;
        try {
            type = ((TelephonyManager) AppServices.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDataNetworkType();
        } catch (SecurityException e) {
            // getDataNetworkType needs the phone-state permission; without it the generation is
            // unknown, so the generic label is returned.
            return "Mobile";
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT: case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0: case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA: case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Unlisted codes, including NETWORK_TYPE_UNKNOWN, fall back to "Mobile".
            default:
                return "Mobile";
        }
    }
}
